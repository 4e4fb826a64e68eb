/*
 * Models a request body in the data, type and attributes shape, holding a single e-mail attribute.
 */
package com.dorvodex.android.features.auth.network.models

/**
 * A request body that carries only an e-mail, nested as data, type and attributes.
 */
data class AuthEmailOnlyBody(
    val data: Data
) {
    data class Data(
        val type: String,
        val attributes: Attributes
    )

    data class Attributes(
        val email: String
    )

    /**
     * Builds the nesting from two values: type fills data.type and email fills
     * data.attributes.email.
     */
    constructor(type: String, email: String) : this(Data(type, Attributes(email)))
}
