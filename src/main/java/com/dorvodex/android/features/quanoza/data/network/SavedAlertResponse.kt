/*
 * Top-level list response, where each data entry wraps one saved search's SavedAlertAttributes.
 */
package com.dorvodex.android.features.quanoza.data.network

import com.google.gson.annotations.SerializedName
import com.dorvodex.android.ng.network.models.Datum

data class SavedAlertResponse(
    @SerializedName("data")
    val data: List<Datum<SavedAlertAttributes>>
)
