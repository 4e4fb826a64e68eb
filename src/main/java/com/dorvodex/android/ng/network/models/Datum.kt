package com.dorvodex.android.ng.network.models

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Only this wrapper carries Serializable; the others lack it, so they are not interchangeable.
 */
@Serializable
data class Datum<TAttributes>(
    @SerializedName("type") private val type: String,
    @SerializedName("id") val id: String,
    @SerializedName("attributes") val attributes: TAttributes
)
