/*
 * Wraps one identity ID so it serializes as a JSON object with the single key IdentityId.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdentityIdRequest(
        @SerialName("IdentityId")
        val identityId: String,
)
