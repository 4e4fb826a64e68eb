/*
 * Two nullable error strings, named error and error_description.
 */
package com.dorvodex.android.domain

data class LoginErrorBody(
    val error: String?,
    val error_description: String?
)
