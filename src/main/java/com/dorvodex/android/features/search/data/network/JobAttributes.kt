/*
 * Defines the shape Gson reads for one job's attributes in a search response: a class of flat
 * fields plus one nested type, reused wherever the payload carries an identified, named object.
 * Gson copies each JSON key into its matching property, and nothing here checks or converts
 * values. Dates such as listedDate and appliedAt therefore stay raw strings, and solMetadata holds
 * whatever untyped JSON object arrives, as a map.
 */
package com.dorvodex.android.features.search.data.network

import com.google.gson.annotations.SerializedName

/**
 * Network model for one job's attributes. Each property binds to the JSON key given in its SerializedName
 * annotation, so renaming a property is safe but changing the key string breaks parsing. Every
 * field is nullable, which lets a payload that omits any attribute still deserialize.
 */
data class JobAttributes(
    @SerializedName("title") val title: String?,
    @SerializedName("source") val source: String?,
    @SerializedName("advertiser") val advertiser: NamedItem?,
    @SerializedName("employer") val employer: NamedItem?,
    @SerializedName("abstract") val abstract: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("defaultAction") val defaultAction: String?,
    @SerializedName("directPostedAdType") val directPostedAdType: String?,
    @SerializedName("isExternal") val isExternal: Boolean?,
    @SerializedName("isSaved") val isSaved: Boolean?,
    @SerializedName("listedDate") val listedDate: String?,
    @SerializedName("appliedAt") val appliedAt: String?,
    @SerializedName("applicationStatusUpdatedAt") val applicationStatusUpdatedAt: String?,
    @SerializedName("applicationStatus") val applicationStatus: String?,
    @SerializedName("location") val location: NamedItem?,
    @SerializedName("formattedSalary") val formattedSalary: String?,
    @SerializedName("isQuickApply") val isQuickApply: Boolean?,
    @SerializedName("isSponsored") val isSponsored: Boolean?,
    @SerializedName("isUrgentHiring") val isUrgentHiring: Boolean?,
    @SerializedName("section") val section: String?,
    @SerializedName("sectionIndex") val sectionIndex: Int?,
    @SerializedName("solMetadata") val solMetadata: Map<String, Any>?,
    @SerializedName("isDirectPosting") val isDirectPosting: Boolean?,
    @SerializedName("workTypes") val workTypes: List<NamedItem>?,
    @SerializedName("isExpired") val isExpired: Boolean?,
    @SerializedName("unmatchedTokens") val unmatchedTokens: List<String>?,
    @SerializedName("userEngagementState") val userEngagementState: String?,
    @SerializedName("userEngagementStateUpdatedAt") val userEngagementStateUpdatedAt: String?,
    @SerializedName("clickToken") val clickToken: String?,
    @SerializedName("impressionToken") val impressionToken: String?,
    @SerializedName("promptBadge") val promptBadge: String?,
) {
    // One shape is shared by advertiser, employer, location and each workTypes entry, so changing
    // a key here changes how all four are read. Unlike the outer fields, its id, name and
    // countryCode are declared non-null. Each is read from the JSON key of the same name.
    data class NamedItem(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("countryCode") val countryCode: String,
    )
}
