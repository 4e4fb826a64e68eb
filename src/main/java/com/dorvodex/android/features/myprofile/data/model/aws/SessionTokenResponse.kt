/*
 * Decodes a session token reply whose Credentials object and IdentityId string are both required,
 * so decoding fails if either is missing.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SessionTokenResponse(
    @SerialName("Credentials") val credentials: Credentials,
    @SerialName("IdentityId") val identityId: String
)
