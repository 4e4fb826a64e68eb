/*
 * Holds an access-token response that Gson fills by matching each SerializedName JSON key to its
 * property.
 */
package com.dorvodex.android.features.auth.network.models

import com.google.gson.annotations.SerializedName

/**
 * The token type is private, so callers outside this class cannot read it.
 */
data class AccessTokenResponseBody(
    @SerializedName("resource_owner_id") val userId: String,
    @SerializedName("token_type") private val tokenType: String,
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiry: Long,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("new_user") val isNewUser: Boolean,
)
