package com.dorvodex.android.features.auth.network.middlewares

/**
 * Thrown when the refresh token flow fails to produce a new access token.
 */
class RefreshTokenFailedException(cause: Throwable) : RuntimeException(cause)
