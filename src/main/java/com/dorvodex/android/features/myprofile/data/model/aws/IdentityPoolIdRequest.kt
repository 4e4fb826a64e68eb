/*
 * Wraps one pool ID so it serializes as a JSON object with the single key IdentityPoolId.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdentityPoolIdRequest(
        @SerialName("IdentityPoolId")
        val identityPoolId: String,
)
