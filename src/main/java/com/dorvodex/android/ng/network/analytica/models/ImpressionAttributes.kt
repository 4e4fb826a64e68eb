/*
 * Carries one impression's fields, which AnalyticaImpressionRequestBody's secondary constructor
 * wraps in a datum.
 */
package com.dorvodex.android.ng.network.analytica.models

import com.google.gson.annotations.SerializedName

/**
 * impressionToken may be null, and the Set of experiments becomes a JSON array. Kotlin allows the
 * trailing comma after the last parameter.
 */
data class ImpressionAttributes(
    @SerializedName("createdAt") private val createdAt: Long,
    @SerializedName("sourcePage") private val sourcePage: String,
    @SerializedName("searchRanking") private val searchRanking: Int,
    @SerializedName("jobId") private val jobId: String,
    @SerializedName("isSponsored") private val isSponsored: Boolean,
    @SerializedName("impressionToken") private val impressionToken: String?,
    @SerializedName("abExperiments") private val abExperiments: Set<String>,
)
