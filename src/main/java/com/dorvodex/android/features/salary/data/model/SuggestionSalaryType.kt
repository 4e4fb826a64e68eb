/*
 * Lists salary pay bases a suggestion request can name.
 */
package com.dorvodex.android.features.salary.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class SuggestionSalaryType {
    ANNUAL_COMMISSION,
    ANNUAL_PACKAGE,
    MONTHLY,
    COMMISSION_ONLY,
    HOURLY,
    /**
     * SuggestionRequest uses this as its default salary type.
     */
    UNIDENTIFIED;
}
