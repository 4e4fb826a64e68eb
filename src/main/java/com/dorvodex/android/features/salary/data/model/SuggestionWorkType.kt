/*
 * Lists employment kinds a suggestion request can name; SuggestionRequest defaults to
 * UNIDENTIFIED.
 */
package com.dorvodex.android.features.salary.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class SuggestionWorkType {
    TEMPORARY,
    INTERNSHIP,
    CASUAL,
    CONTRACT,
    PART_TIME,
    FULL_TIME,
    UNIDENTIFIED;
}
