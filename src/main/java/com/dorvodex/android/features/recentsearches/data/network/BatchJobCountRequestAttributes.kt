/*
 * Holds the queries sent together in one batch count request, which BatchJobCountRequestBody wraps
 * as its payload.
 */
package com.dorvodex.android.features.recentsearches.data.network

import com.dorvodex.android.features.search.data.network.Query
import com.google.gson.annotations.SerializedName

data class BatchJobCountRequestAttributes(
    @SerializedName("queries")
    val queries: List<Query>
)
