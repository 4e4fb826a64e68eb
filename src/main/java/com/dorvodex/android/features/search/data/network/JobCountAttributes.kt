package com.dorvodex.android.features.search.data.network

import yd.c_2

/**
 * Wire shape of the job count payload; "count" maps to count.
 */
data class JobCountAttributes(
    @field:c_2("count") val count: Long,
)
