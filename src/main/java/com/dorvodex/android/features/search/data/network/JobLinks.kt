package com.dorvodex.android.features.search.data.network

import yd.c_2

/**
 * Per-job links; any of them may be absent, so all are nullable.
 */
data class JobLinks(
    @field:c_2("self")
    val self: String?,

    @field:c_2("share")
    val share: String?,

    @field:c_2("external")
    val external: String?,

    @field:c_2("quickApply")
    val quickApply: String?,
)
