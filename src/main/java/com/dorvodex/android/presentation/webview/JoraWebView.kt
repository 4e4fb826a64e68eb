/*
 * Builds a WebView subclass with software rendering, JavaScript, DOM storage and file access
 * enabled, no caching, and the app version added to the user agent.
 */
package com.dorvodex.android.presentation.webview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import app.core.SettingsStore

class JoraWebView(context: Context, attributes: AttributeSet) : WebView(context, attributes) {

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val settings = settings
        settings.javaScriptEnabled = true
        settings.setGeolocationEnabled(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        // Pages are loaded from the network instead of the cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        val userAgent = settings.userAgentString
        // Keeps the platform's default agent string and adds the bracketed version suffix after
        // it.
        settings.userAgentString =
            userAgent + String.format(" [Sample Android/%s]", SettingsStore.appVersion)
    }
}
