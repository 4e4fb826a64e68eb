package com.dorvodex.android.features.search.data.network

import yd.c_2

/**
 * Attributes of a feed request; searchId may be null when absent.
 */
data class JobFeedRequestAttributes(
    @field:c_2("queries") val queries: List<Query>,
    @field:c_2("page") val page: Int,
    @field:c_2("pageSize") val pageSize: Int,
    @field:c_2("searchId") val searchId: String?,
)
