/*
 * Holds one related search as a keywords and location pair, and either value may be null.
 */
package com.dorvodex.android.network.models

data class RelatedSearch(
    val keywords: String?,
    val location: String?
)
