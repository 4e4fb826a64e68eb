/*
 * Models the backend's answer to the version check as one of two states.
 */
package app.versioncheck.domain

/**
 * Whether the backend still supports this app version.
 */
enum class VersionCheckResult {
    SUPPORTED,
    NOT_SUPPORTED,
}
