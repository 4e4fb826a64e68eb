/*
 * Builds the sign-up request body; the secondary constructor nests the email and password under
 * attributes and fixes the type to "User".
 */
package com.dorvodex.android.network.models

data class SignUpBody(
    val data: Data
) {
    data class Data(
        val type: String,
        val attributes: Attributes
    ) {
        data class Attributes(
            val email: String,
            val password: String
        )
    }

    constructor(email: String, password: String) : this(
        Data(
            type = "User",
            attributes = Data.Attributes(
                email = email,
                password = password
            )
        )
    )
}
