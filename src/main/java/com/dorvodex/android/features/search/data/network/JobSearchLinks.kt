/*
 * Holds the paging links of a search response; each defaults to null when not set.
 */
package com.dorvodex.android.features.search.data.network

import com.google.gson.annotations.SerializedName

data class JobSearchLinks(
    @field:SerializedName("self")
    var self: String? = null,
    @field:SerializedName("next")
    var next: String? = null,
    @field:SerializedName("prev")
    var prev: String? = null,
)
