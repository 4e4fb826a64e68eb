/*
 * Salary suggestion attributes (two ranges and a currency code), decoded by kotlinx.serialization.
 */
package com.dorvodex.android.features.salary.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SalarySuggestionAttributes(
    val range: SuggestionRange,
    val averageRange: SuggestionAverageRange,
    val currencyCode: String,
)
