/*
 * Serializable record of one saved site, its categories and location.
 */
package com.dorvodex.android.features.evleren.data.store

import kotlinx.serialization.Serializable

@Serializable
data class EvleRenData(
    val siteId: String,
    val categories: List<String>,
    val location: String
)
