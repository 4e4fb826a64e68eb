/*
 * Holds the version check body nested as data, then attributes; ApiConfigMapper reads only
 * attributes.status.
 */
package com.dorvodex.android.features.versioncheck.data.network.model

/**
 * The compatibility status of this app version: data, type and attributes, where status is
 * SUPPORTED or NOT_SUPPORTED.
 */
data class VersionCheckResponse(
    val data: Data
) {
    data class Data(
        val type: String,
        val id: String,
        val attributes: Attributes
    )

    data class Attributes(
        val status: String,
        val minimumVersion: String?
    )
}
