/*
 * Serializable value pairing an employer's id with its name; decoding needs both fields.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Employer(
    val id: String,
    val name: String,
)
