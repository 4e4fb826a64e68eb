/*
 * UNKNOWN covers every failure that matches neither of the two status codes.
 */
package app.profile3

/** Why a resume upload failed: too large (HTTP 413), an unreadable format (422) or anything else. */
enum class UploadErrorType {
    SIZE_ERROR,
    FORMAT_ERROR,
    UNKNOWN,
}
