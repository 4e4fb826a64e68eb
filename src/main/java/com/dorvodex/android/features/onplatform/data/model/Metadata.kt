/*
 * Serializable job metadata holding one optional urgent-hiring flag, null when absent.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Metadata(
    val urgentHiring: Boolean? = null,
)
