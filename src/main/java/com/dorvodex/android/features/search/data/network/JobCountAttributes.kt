/*
 * Holds the job count that Gson reads from the response's count field.
 */
package com.dorvodex.android.features.search.data.network

import com.google.gson.annotations.SerializedName

data class JobCountAttributes(
    @field:SerializedName("count") val count: Long,
)
