/*
 * Models the sign-up reply; every field is nullable, so any part missing from the response reads
 * as null.
 */
package com.dorvodex.android.network.models

data class SignUpResponse(
    val data: Data
) {
    data class Data(
        val type: String?,
        val id: String?,
        val attributes: Attributes?
    ) {
        data class Attributes(
            val email: String?
        )
    }
}
