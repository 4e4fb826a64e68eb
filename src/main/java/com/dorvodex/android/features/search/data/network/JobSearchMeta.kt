/*
 * Describes, as Gson data classes, the metadata block of a job search response: details of the
 * search that ran, an optional list of related searches, and facet counts for filtering. Gson maps
 * each JSON key to a property through its @SerializedName annotation, so a property can be renamed
 * in Kotlin without changing the JSON it reads. The classes only hold data and have no methods or
 * shared state.
 */
package com.dorvodex.android.features.search.data.network

import com.google.gson.annotations.SerializedName
import com.dorvodex.android.network.models.RelatedSearch

/**
 * Only relatedSearches is nullable here, so a response without that key leaves it null, while
 * search and facets are declared as always present.
 */
data class JobSearchMeta(
    @SerializedName("search")
    val search: Search,
    @SerializedName("relatedSearches")
    val relatedSearches: List<RelatedSearch>?,
    @SerializedName("facets")
    val facets: Facets,
) {
    /**
     * Values under solMetadata have no declared type, so Gson builds them from plain JSON types;
     * for example, a number such as 3 arrives as the Double 3.0.
     */
    data class Search(
        @SerializedName("searchId")
        val searchId: String,
        @SerializedName("searchRequestToken")
        val searchRequestToken: String?,
        @SerializedName("tk")
        val tk: String,
        @SerializedName("params")
        val params: Params,
        @SerializedName("total")
        val total: Int,
        @SerializedName("currency")
        val currency: String?,
        @SerializedName("isSaved")
        val isSaved: Boolean?,
        @SerializedName("flightId")
        val flightId: String?,
        @SerializedName("searchTrackingToken")
        val searchTrackingToken: String?,
        @SerializedName("sections")
        val sections: Sections?,
        @SerializedName("abExperiments")
        val abExperiments: List<String>,
        @SerializedName("solMetadata")
        val solMetadata: Map<String, Any>?,
    ) {
        /**
         * Numeric-looking filters such as distanceKms and salaryMin are kept as strings, while
         * both timestamps are Long and page and pageSize are Int.
         */
        data class Params(
            @SerializedName("keywords")
            val keywords: String?,
            @SerializedName("location")
            val location: String?,
            @SerializedName("page")
            val page: Int,
            @SerializedName("pageSize")
            val pageSize: Int,
            @SerializedName("siteId")
            val siteId: String,
            @SerializedName("distanceKms")
            val distanceKms: String?,
            @SerializedName("workType")
            val workType: String?,
            @SerializedName("salaryMin")
            val salaryMin: String?,
            @SerializedName("category")
            val category: String?,
            @SerializedName("listedDate")
            val listedDate: String?,
            @SerializedName("sort")
            val sort: String?,
            @SerializedName("newSinceTimestamp")
            val newSinceTimestamp: Long,
            @SerializedName("lastAccessTimestamp")
            val lastAccessTimestamp: Long,
            @SerializedName("searchId")
            val searchId: String?,
            @SerializedName("onlyNew")
            val onlyNew: Boolean?,
            @SerializedName("quickApply")
            val quickApply: Boolean?,
        )

        /**
         * Holds three integer values keyed top, main and bottom.
         */
        data class Sections(
            @SerializedName("top")
            val top: Int,
            @SerializedName("main")
            val main: Int,
            @SerializedName("bottom")
            val bottom: Int,
        )
    }

    /**
     * Each facet group is a nullable list, so a group missing from the JSON is null rather than
     * empty.
     */
    data class Facets(
        @SerializedName("listedDate")
        val listedDate: List<Facet>?,
        @SerializedName("workType")
        val workType: List<Facet>?,
        @SerializedName("salaryMin")
        val salaryMin: List<Facet>?,
        @SerializedName("distanceKms")
        val distanceKms: List<Facet>?,
    ) {
        /**
         * value is a string even when it looks numeric.
         */
        data class Facet(
            @SerializedName("label")
            val label: String,
            @SerializedName("value")
            val value: String,
            @SerializedName("count")
            val count: Int
        )
    }
}
