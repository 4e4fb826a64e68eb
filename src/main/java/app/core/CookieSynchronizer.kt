/*
 * Writes access-token and device-id cookies into the WebView cookie store for each configured
 * domain, or removes all cookies.
 */
package app.core

import android.webkit.CookieManager
import app.config.AppUrls

class CookieSynchronizer(private val cookieDomains: Array<String>) {

    constructor() : this(AppUrls.COOKIES_URLS)

    private val cookieManager: CookieManager get() = CookieManager.getInstance()

    fun clearCookies() {
        cookieManager.removeAllCookies(null)
    }

    fun syncCookies(deviceId: String, accessToken: String) {
        val cf = this.cookieManager
        // Each setCookie call sets a single cookie, so every domain gets two calls; flush then
        // persists them.
        cookieDomains.forEach { cf.setCookie(it, "access_token=$accessToken").also { _ -> cf.setCookie(it, "X-Device-ID=$deviceId") } }
        cf.flush()
    }
}
