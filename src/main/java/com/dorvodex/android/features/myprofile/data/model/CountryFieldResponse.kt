/*
 * Serializable country model with a name, an alpha2 code and a private country code.
 */
package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CountryFieldResponse(
    val name: String,
    val alpha2: String,
    private val countryCode: String
)
