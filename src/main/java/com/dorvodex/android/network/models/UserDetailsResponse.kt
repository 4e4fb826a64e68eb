/*
 * Describes a nested JSON response whose only field read is the user's email, under
 * data.attributes.
 */
package com.dorvodex.android.network.models

import kotlinx.serialization.Serializable

@Serializable
data class UserDetailsResponse(
    val data: Data
) {

    @Serializable
    data class Data(
        val attributes: Attributes
    )

    @Serializable
    data class Attributes(
        val email: String,
    )
}
