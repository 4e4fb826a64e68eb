/*
 * Adds links to id, type and attributes; all except the private type are reassignable vars.
 */
package com.dorvodex.android.ng.network.models

import com.google.gson.annotations.SerializedName

data class DatumWithLinks<TAttributes, TLinks>(
    @SerializedName("id") var id: String,
    @SerializedName("type") private val type: String,
    @SerializedName("attributes") var attributes: TAttributes,
    @SerializedName("links") var links: TLinks
)
