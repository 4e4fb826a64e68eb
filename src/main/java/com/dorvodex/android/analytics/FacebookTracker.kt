/*
 * Forwards events to Facebook App Events, but only while the initializer reports that logs are
 * enabled. Each forwarded event is also passed to AnalyticsLogger. The AppEventsLogger is created
 * on the first event that gets past that check.
 */
package com.dorvodex.android.analytics

import android.content.Context
import com.facebook.appevents.AppEventsLogger
import com.dorvodex.android.analytics.behaviour.Event
import app.util2.toBundle

class FacebookTracker(
    private val logger: AnalyticsLogger,
    private val initializer: FacebookAnalyticsInitializer,
    private val context: Context
) {

    private companion object {
        const val TAG = "Facebook"
    }

    private val facebookLogger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(context)
    }

    fun trackEvent(event: Event) {
        // When logging is disabled, neither AnalyticsLogger nor Facebook receives the event.
        if (!initializer.isLogsEnabled()) return
        trackEvent(event.name, event.properties)
    }

    private fun trackEvent(event: String, properties: Map<String, String>) {
        logger.trackEvent(TAG, event, properties)
        facebookLogger.logEvent(
            event,
            properties.toBundle()
        )
    }
}
