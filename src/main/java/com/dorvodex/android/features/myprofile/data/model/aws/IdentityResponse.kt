/*
 * Decodes a JSON object whose required IdentityId string becomes identityId; a missing key makes
 * decoding fail.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdentityResponse(
    @SerialName("IdentityId")
    val identityId: String,
)
