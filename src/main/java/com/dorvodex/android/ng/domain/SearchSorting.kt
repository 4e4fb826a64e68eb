package com.dorvodex.android.ng.domain

/**
 * Represents the different sorting options that can be applied to search results
 *
 */
enum class SearchSorting(val paramValue: String) {
    /**
     * Sorted by score
     */
    Score("score"),

    /**
     * Date the job was listed
     */
    ListedDate("listedDate");

    companion object {
        /**
         * Given a case-insensitive string representation of sorting, it returns an enum
         * value representing this type, or null for unsupported values.
         *
         */
        fun parse(navArgName: String?): SearchSorting? {
            // A null argument lowercases to null, matches no branch and returns null.
            return when (navArgName?.lowercase()) {
                // Matching is case-insensitive, so "listeddate", "ListedDate" and the short alias
                // "date" all map to ListedDate.
                ListedDate.paramValue.lowercase(), "date" -> {
                    ListedDate
                }

                Score.paramValue.lowercase() -> {
                    Score
                }

                else -> {
                    // Unsupported values return null rather than a default sort.
                    null
                }
            }
        }
    }
}
