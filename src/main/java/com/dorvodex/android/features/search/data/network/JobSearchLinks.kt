package com.dorvodex.android.features.search.data.network

import yd.c_2

/**
 * Paging links of a search page; all default to null when missing.
 */
data class JobSearchLinks(
    @field:c_2("self")
    var self: String? = null,
    @field:c_2("next")
    var next: String? = null,
    @field:c_2("prev")
    var prev: String? = null,
)
