/*
 * Holds the list of results parsed from the batch count response, reached through
 * JobBatchCountResponseBody.
 */
package com.dorvodex.android.features.recentsearches.data.network

import com.google.gson.annotations.SerializedName

data class JobBatchCountAttributes(
    @SerializedName("counts")
    val counts: List<JobCount>
) {
    /**
     * Each entry carries its own keywords and location strings next to the count.
     */
    data class JobCount(
        @SerializedName("keywords")
        val keywords: String,
        @SerializedName("location")
        val location: String,
        @SerializedName("count")
        val count: Int
    )
}
