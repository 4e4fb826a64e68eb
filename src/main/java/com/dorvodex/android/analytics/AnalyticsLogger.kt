/*
 * Declares the tracking entry points that the trackers call with a source tag, an event or screen
 * name and a payload, and holds a Gson set up for readable JSON output.
 */
package com.dorvodex.android.analytics

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import tracking.TrackingEventViewer

class AnalyticsLogger(private val trackingEventViewer: TrackingEventViewer) {

    /**
     * Built only on first access; it pretty-prints, keeps null fields and leaves characters such
     * as < and > unescaped.
     */
    private val GSON: Gson by lazy {
        GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .serializeNulls()
            .create()
    }

    //region Core API

    fun trackView(
        tag: String,
        screenName: String,
        data: Any
    ) {

    }


    fun trackEvent(
        tag: String,
        eventName: String,
        data: () -> Any
    ) {

    }

    fun trackEvent(
        tag: String,
        eventName: String,
        data: Any
    ) {

    }

    //endregion
}
