package com.dorvodex.android.features.valdatia.data.model

import kotlinx.serialization.Serializable

/**
 * Fields match ValdaTiaRequest, but as separate types a change to one leaves the other's body
 * unchanged.
 */
@Serializable
data class ValdaTiaStartRequest(
    val jobId: String,
    val siteId: String,
    val sourcePage: String,
    val screen: String,
)
