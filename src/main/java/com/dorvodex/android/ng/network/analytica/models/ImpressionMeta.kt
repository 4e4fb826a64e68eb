/*
 * Shared context sent once under "meta" for a whole batch of impressions rather than with each
 * entry.
 */
package com.dorvodex.android.ng.network.analytica.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null, so callers must supply all six, tk included, before building the
 * request body.
 */
data class ImpressionMeta(
    @SerializedName("siteId") private val siteId: String,
    @SerializedName("tk") private val tk: String,
    @SerializedName("userId") private val userId: String,
    @SerializedName("sessionId") private val sessionId: String,
    @SerializedName("searchId") private val searchId: String,
    @SerializedName("abExperiments") private val abExperiments: Set<String>
)
