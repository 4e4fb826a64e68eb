/*
 * Models the detail response for a single job. JobDetailResponse meets the ResponseWrapper
 * contract by wrapping Attributes in ResponseWrapper.Data beside JsonApi, and adds Meta for
 * related searches. Every Attribute field is nullable, so callers must handle null for each one.
 * The nested Advertiser and Location types instead require all their fields whenever they are
 * present.
 */
package com.dorvodex.android.network.models

data class JobDetailResponse(
    override val data: ResponseWrapper.Data<Attributes>,
    override val jsonapi: ResponseWrapper.JsonApi,
    val meta: Meta
): ResponseWrapper<JobDetailResponse.Attributes> {

    data class Attributes(
        val title: String?,
        val abstract: String?,
        val advertiser: Advertiser?,
        val listedDate: String?,
        val employer: IdNamePair?,
        val location: Location?,
        val normalisedTitle: String?,
        val formattedSalary: String?,
        val userEngagementState: String?,
        val userEngagementStateUpdatedAt: String?,
        val applied: Boolean?,
        val workTypes: List<IdNamePair>?,
        val content: String?,
        val isQuickApply: Boolean?,
        val isSaved: Boolean?,
        val isExpired: Boolean?,
        val isDirectPosting: Boolean?,
        val isSponsored: Boolean?,
        val isUrgentHiring: Boolean?,
        val promptBadge: String?
    ) {

        data class Advertiser(
            val id: String,
            val name: String
        )

        data class Location(
            val id: String,
            val name: String,
            val countryCode: String
        )
    }

    /**
     * relatedSearches can be null, which is distinct from an empty list; each entry is a
     * RelatedSearch.
     */
    data class Meta(
        val relatedSearches: List<RelatedSearch>?
    )
}
