/*
 * OkHttp interceptor that attaches the stored user's bearer token to outgoing requests.
 */
package network.interceptors

import app.core.SettingsStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds "Authorization: Bearer <access token>" of the signed-in user; requests made while signed
 * out go on unchanged.
 */
class AuthHeaderInterceptor(private val appPreferences: SettingsStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val user = appPreferences.user
        // Passes the request through untouched when signed out, when the token is empty, or when
        // the request already has an Authorization header, which then keeps its own value.
        if (!user.isAuthenticated() || user.accessToken.isEmpty() || request.header("Authorization") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header("Authorization", "Bearer ${user.accessToken}")
                .build()
        )
    }
}
