package com.dorvodex.android.ng.network.models

import il.l_2
import com.google.gson.annotations.SerializedName

/**
 * Only this wrapper carries l_2; the others lack it, so they are not interchangeable.
 */
@l_2
data class Datum<TAttributes>(
    @SerializedName("type") private val type: String,
    @SerializedName("id") val id: String,
    @SerializedName("attributes") val attributes: TAttributes
)
