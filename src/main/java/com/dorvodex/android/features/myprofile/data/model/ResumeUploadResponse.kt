/*
 * Serializable model with one required resume string; decoding fails when the field is absent.
 */
package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ResumeUploadResponse(
    val resume: String
)
