/*
 * Holds a credential set decoded from JSON with kotlinx.serialization; each PascalCase key maps to
 * a camelCase property, Expiration is read as a number, and a missing key fails decoding.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Credentials(
    @SerialName("AccessKeyId")
    val accessKeyId: String,
    @SerialName("Expiration")
    val expiration: Double,
    @SerialName("SecretKey")
    val secretKey: String,
    @SerialName("SessionToken")
    val sessionToken: String,
)
