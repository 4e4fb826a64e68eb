/*
 * Nullable list of errors, each with optional status and detail strings.
 */
package com.dorvodex.android.domain

data class SignUpErrorBody(
    val errors: List<Error>?
) {
    data class Error(
        val status: String?,
        val detail: String?
    )
}
