/*
 * Serializable body of four required strings, none of which has a default.
 */
package com.dorvodex.android.features.valdatia.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ValdaTiaRequest(
    val jobId: String,
    val siteId: String,
    val sourcePage: String,
    val screen: String,
)
