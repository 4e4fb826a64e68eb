/*
 * Holds a job's self, share, external and quick-apply link strings, any of which may be null.
 */
package com.dorvodex.android.features.search.data.network

import com.google.gson.annotations.SerializedName

data class JobLinks(
    @field:SerializedName("self")
    val self: String?,

    @field:SerializedName("share")
    val share: String?,

    @field:SerializedName("external")
    val external: String?,

    @field:SerializedName("quickApply")
    val quickApply: String?,
)
