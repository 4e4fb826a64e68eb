/*
 * Serializable time zone record whose JSON keys are the capitalized Name and Offset.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimeZone(
    @SerialName("Name")
    val name: String,
    @SerialName("Offset")
    val offset: Double,
)
