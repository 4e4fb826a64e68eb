/*
 * Holds the attributes of one search event for Gson serialization, covering the query, its filters
 * and the context the search ran in.
 */
package com.dorvodex.android.ng.network.analytica.models

import com.google.gson.annotations.SerializedName

/**
 * Filters such as radius and annualSalaryMax are typed as String, so they are sent as JSON
 * strings, while jobCount is the only integer. category, listedDate, annualSalaryMax,
 * pushNotificationId and searchTrackingToken are nullable, and every other field must be supplied.
 * quickApply is sent as a JSON boolean, and abExperiments as an array without duplicates.
 */
data class SearchAttributes(
    @SerializedName("createdAt") private val createdAt: Long,
    @SerializedName("siteId") private val siteId: String,
    @SerializedName("userId") private val userId: String,
    @SerializedName("sessionId") private val sessionId: String,
    @SerializedName("sourcePage") private val sourcePage: String,
    @SerializedName("query") private val query: String,
    @SerializedName("rawLocation") private val rawLocation: String,
    @SerializedName("searchId") private val searchId: String,
    @SerializedName("jobCount") private val jobCount: Int,
    @SerializedName("jobType") private val jobType: String,
    @SerializedName("category") private val category: String?,
    @SerializedName("radius") private val radius: String,
    @SerializedName("sortBy") private val sortBy: String,
    @SerializedName("listedDate") private val listedDate: String?,
    @SerializedName("sinceLastVisit") private val sinceLastVisit: String,
    @SerializedName("annualSalaryMax") private val annualSalaryMax: String?,
    @SerializedName("pushNotificationId") private val pushNotificationId: String?,
    @SerializedName("abExperiments") private val abExperiments: Set<String>,
    @SerializedName("systemColourScheme") private val systemColourScheme: String,
    @SerializedName("quickApply") private val quickApply: Boolean,
    @SerializedName("searchTrackingToken") private val searchTrackingToken: String?
)
