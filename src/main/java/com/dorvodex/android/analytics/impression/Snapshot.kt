/*
 * One observation: when it was taken, the container height, and its impressions.
 */
package com.dorvodex.android.analytics.impression

data class Snapshot(
    val timestamp: Long,
    val containerHeight: Int,
    val impressions: List<Impression>
)
