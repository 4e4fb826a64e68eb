package com.dorvodex.android.ng.domain

/**
 * Classifies a search request by the parameters that are set
 *
 */
enum class SearchParamsType(val hasKeywords: Boolean, val hasLocation: Boolean) {
    /**
     * No parameters are set on the request
     */
    Unconstrained(hasKeywords = false, hasLocation = false),

    /**
     * Keywords are set on the request, location is unset
     */
    KeywordsOnly(hasKeywords = true, hasLocation = false),

    /**
     * Location is set on the request, keywords are unset
     */
    LocationOnly(hasKeywords = false, hasLocation = true),

    /**
     * Both keywords and location are set on the request
     */
    KeywordsAndLocation(hasKeywords = true, hasLocation = true);

    companion object {
        /**
         * Given a boolean representation of presence of keywords and location
         * returns an enum value that unambiguously defines what parameters are set
         *
         */
        fun parse(hasKeywords: Boolean, hasLocation: Boolean):SearchParamsType {
            // Keywords are checked together with location first, so the combined case is never
            // reported as KeywordsOnly or LocationOnly.
            return if(hasKeywords && hasLocation) KeywordsAndLocation
            else if(hasKeywords) KeywordsOnly
            else if(hasLocation) LocationOnly
            else Unconstrained
        }
    }
}
