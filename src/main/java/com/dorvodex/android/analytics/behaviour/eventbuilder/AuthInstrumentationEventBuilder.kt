/*
 * Builds the browser-based sign-in instrumentation events. Every method produces an event named
 * "app__instrumentation" on Screen.BrowserAuth, so each step is told apart only by its "type"
 * property. The methods that take a URL add it through putUrl. The browser-opening methods record
 * the chosen package under "browser".
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putUrl
import com.dorvodex.android.ng.domain.Screen

class AuthInstrumentationEventBuilder(private val eventBuilder: FirebaseBranchEventBuilder) {

    @Deprecated("String constant to be replaced with the EventType and related set methods")
    private companion object {
        /**
         * Together with EVENT_NAME, this gives every event here the same name,
         * "app__instrumentation". A new step therefore needs a new, distinct "type" value rather
         * than a new name.
         */
        const val FEATURE = "app"
        const val EVENT_NAME = "instrumentation"
    }

    fun downloadBrowser(): Event =
        eventBuilder.build(FEATURE, EVENT_NAME, Screen.BrowserAuth)
            .put("type" to "download-browser")

    fun downloadUrlCopied(): Event =
        eventBuilder.build(FEATURE, EVENT_NAME, Screen.BrowserAuth)
            .put("type" to "download-url-copied")

    fun noBrowserFound(url: String): Event =
        eventBuilder.build(FEATURE, EVENT_NAME, Screen.BrowserAuth)
            .putUrl(url)
            .put("type" to "no-browser-found")

    /**
     * openInBrowser and openInCustomTab write the same keys and differ only in their type value.
     */
    fun openInBrowser(packageName: String, url: String): Event =
        eventBuilder.build(FEATURE, EVENT_NAME, Screen.BrowserAuth)
            .putUrl(url)
            .put("type" to "opening-in-browser")
            .put("browser" to packageName)

    fun openInCustomTab(packageName: String, url: String): Event =
        eventBuilder.build(FEATURE, EVENT_NAME, Screen.BrowserAuth)
            .putUrl(url)
            .put("type" to "opening-in-custom-tab")
            .put("browser" to packageName)

    fun signIn(): Event =
        eventBuilder.build(FEATURE, EVENT_NAME, Screen.BrowserAuth)
            .put("type" to "sign-in")

    fun signUp(): Event =
        eventBuilder.build(FEATURE, EVENT_NAME, Screen.BrowserAuth)
            .put("type" to "sign-up")

    fun successfulCodeExchange(): Event =
        eventBuilder.build(FEATURE, EVENT_NAME, Screen.BrowserAuth)
            .put("type" to "successful-code-exchange")

    /**
     * result is stored as given, with no check on its content.
     */
    fun tokenExchange(result: String): Event =
        eventBuilder.build(FEATURE, EVENT_NAME, Screen.BrowserAuth)
            .put("type" to "token-exchange")
            .put("result" to result)

}
