/*
 * Holds the attributes of one click event, which Gson writes under the key given in each
 * SerializedName annotation.
 */
package com.dorvodex.android.ng.network.analytica.models

import com.google.gson.annotations.SerializedName

/**
 * All properties are private, so outside code reaches them only through serialization or the
 * generated equals, hashCode and toString. alertId, clickToken and searchTrackingToken are the
 * only nullable fields, and Gson's default settings leave out keys whose value is null.
 * abExperiments is a Set, so it is sent as an array without duplicates.
 */
data class ClickAttributes(
    @SerializedName("createdAt") private val createdAt: Long,
    @SerializedName("siteId") private val siteId: String,
    @SerializedName("userId") private val userId: String,
    @SerializedName("sessionId") private val sessionId: String,
    @SerializedName("sourcePage") private val sourcePage: String,
    @SerializedName("query") private val query: String,
    @SerializedName("rawLocation") private val rawLocation: String,
    @SerializedName("searchId") private val searchId: String,
    @SerializedName("jobId") private val jobId: String,
    @SerializedName("jobTitle") private val jobTitle: String,
    @SerializedName("searchRanking") private val searchRanking: Int,
    @SerializedName("clickType") private val clickType: String,
    @SerializedName("alertId") private val alertId: String?,
    @SerializedName("clickToken") private val clickToken: String?,
    @SerializedName("searchTrackingToken") private val searchTrackingToken: String?,
    @SerializedName("abExperiments") private val abExperiments: Set<String>
)
