/*
 * Pairs a type tag with generic attributes; unlike Datum, it carries no id.
 */
package com.dorvodex.android.ng.network.models

import com.google.gson.annotations.SerializedName

data class DatumNoId<TAttributes>(
    @SerializedName("type") private val type: String,
    @SerializedName("attributes") val attributes: TAttributes
)
