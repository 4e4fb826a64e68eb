/*
 * Describes one impression of a salary graph as a Gson-serialized payload.
 */
package com.dorvodex.android.ng.network.analytica.models

import com.google.gson.annotations.SerializedName

/**
 * Unlike ImpressionAttributes, it carries sessionId and userId itself and has no ranking, token or
 * experiment set. All six values are required.
 */
data class SalaryGraphImpressionAttributes(
    @SerializedName("createdAt") private val createdAt: Long,
    @SerializedName("sourcePage") private val sourcePage: String,
    @SerializedName("searchId") private val searchId: String,
    @SerializedName("jobId") private val jobId: String,
    @SerializedName("sessionId") private val sessionId: String,
    @SerializedName("userId") private val userId: String
)
