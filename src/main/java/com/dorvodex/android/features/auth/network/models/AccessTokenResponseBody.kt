package com.dorvodex.android.features.auth.network.models

import yd.c_2

/**
 * expiry comes from the OAuth-style expires_in field, a lifetime rather than an absolute timestamp
 * like UserInfo.accessTokenExpiredAt.
 */
data class AccessTokenResponseBody(
    @c_2("resource_owner_id") val userId: String,
    @c_2("token_type") private val tokenType: String,
    @c_2("access_token") val accessToken: String,
    @c_2("expires_in") val expiry: Long,
    @c_2("refresh_token") val refreshToken: String,
    @c_2("new_user") val isNewUser: Boolean,
)
