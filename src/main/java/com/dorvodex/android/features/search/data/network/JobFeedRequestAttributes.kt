/*
 * Carries a feed request's saved queries, page number, page size and optional search id,
 * serialised by Gson under fixed keys.
 */
package com.dorvodex.android.features.search.data.network

import com.google.gson.annotations.SerializedName

data class JobFeedRequestAttributes(
    @field:SerializedName("queries") val queries: List<Query>,
    @field:SerializedName("page") val page: Int,
    @field:SerializedName("pageSize") val pageSize: Int,
    @field:SerializedName("searchId") val searchId: String?,
)
