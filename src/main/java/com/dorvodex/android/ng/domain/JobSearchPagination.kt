/*
 * Derives previous, next and multi-page flags and the range of shown jobs from page numbers, size,
 * total and URLs.
 */
package com.dorvodex.android.ng.domain

data class JobSearchPagination(
    val currentPage: Int = 0,
    val pageSize: Int = 0,
    val totalJobs: Int = 0,
    val currentPageUrl: String = "",
    val previousPageUrl: String? = null,
    val nextPageUrl: String? = null
) {
    /**
     * Null or blank URLs both count as no page.
     */
    val hasPreviousPage = !previousPageUrl.isNullOrBlank()
    val hasNextPage = !nextPageUrl.isNullOrBlank()
    val hasMultiplePages = hasPreviousPage || hasNextPage
    /**
     * Both ends are 1-based. Example: page 2, size 20, total 35 gives (21, 35).
     */
    val jobIndexRange = Pair(
        ((currentPage - 1) * pageSize) + 1,
        (pageSize * currentPage).coerceAtMost(totalJobs)
    )
    val nextPage get() = currentPage + 1
    val previousPage get() = currentPage - 1

    companion object {
        val EMPTY = JobSearchPagination()
    }
}
