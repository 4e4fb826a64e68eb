/*
 * Turns the version check response into a VersionCheckResult by comparing only the status string
 * with the enum name; other fields such as minimumVersion are not read.
 */
package com.dorvodex.android.features.versioncheck.data.network.mapper

import app.versioncheck.domain.VersionCheckResult
import com.dorvodex.android.features.versioncheck.data.network.model.VersionCheckResponse

/**
 * Maps the compatibility status (SUPPORTED or NOT_SUPPORTED) to the domain result; an unknown
 * status counts as supported, so the app is not blocked by a value it does not know.
 */
class ApiConfigMapper {
    fun mapToDomain(response: VersionCheckResponse): VersionCheckResult =
        if (response.data.attributes.status == VersionCheckResult.NOT_SUPPORTED.name) {
            VersionCheckResult.NOT_SUPPORTED
        } else {
            VersionCheckResult.SUPPORTED
        }
}
