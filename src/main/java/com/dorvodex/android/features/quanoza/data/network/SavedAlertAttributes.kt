/*
 * Holds the Gson-mapped fields of one saved search from the list endpoint; site_id and
 * email_enabled use snake_case keys, while workType, distanceKms and salaryMin keep camelCase
 * ones.
 */
package com.dorvodex.android.features.quanoza.data.network

import com.google.gson.annotations.SerializedName

data class SavedAlertAttributes(
    @SerializedName("site_id")
    val siteId: String,
    @SerializedName("keywords")
    val keywords: String?,
    @SerializedName("location")
    val location: String?,
    @SerializedName("email_enabled")
    val emailEnabled: Boolean?,
    @SerializedName("workType")
    val workType: String?,
    @SerializedName("distanceKms")
    val distanceKms: Int?,
    @SerializedName("salaryMin")
    val salaryMin: Long?
)
