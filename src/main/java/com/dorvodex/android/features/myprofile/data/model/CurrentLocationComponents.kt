/*
 * Serializable model of location parts where only country is required and each smaller area
 * defaults to null when absent from the input.
 */
package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CurrentLocationComponents(
    private val country: String,
    private val municipality: String? = null,
    private val neighbourhood: String? = null,
    private val region: String? = null,
    private val subMunicipality: String? = null,
    private val subRegion: String? = null
)
