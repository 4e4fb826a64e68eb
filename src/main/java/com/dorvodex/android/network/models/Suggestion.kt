/*
 * Pairs one suggestion text with the id of the response it came from.
 */
package com.dorvodex.android.network.models

data class Suggestion(
    val suggestion: String,
    val id: String
)
