/*
 * Describes one product entry decoded with kotlinx.serialization: its category, tagline, URL,
 * source page and country-code list.
 */
package com.dorvodex.android.features.home.data

import kotlinx.serialization.Serializable

@Serializable
data class ProductResponse(
    val category: String,
    val tagline: String,
    val url: String,
    val sourcePage: String,
    val countryCodeFilter: List<String>,
)
