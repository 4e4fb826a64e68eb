/*
 * Suspending contract for the version check; call it from a coroutine.
 */
package versioncheck.domain

import app.versioncheck.domain.VersionCheckResult

/**
 * Asks the backend whether this app version is still supported.
 */
interface VersionCheckRepository {
    suspend fun checkVersion(): VersionCheckResult
}
