/*
 * Assembles the base Event that every feature-specific builder extends. Both build overloads read
 * the session id from the injected Provider on each call and add the device id. They then copy the
 * caller's extra pairs over those defaults.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import com.dorvodex.android.analytics.AnalyticsSession
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.ng.domain.Screen
import javax.inject.Provider

class FirebaseBranchEventBuilder(
    private val deviceId: String,
    private val session: Provider<AnalyticsSession>,
) {

    companion object {
        const val ANALYTICA_SESSION_ID_KEY = "session_id"
        const val SCREEN_NAME_KEY = "screen_name"
        const val ELEMENT_NAME_KEY = "element_name"
        const val DEVICE_ID_KEY = "device_id"
    }

    /**
     * Names the event feature + "__" + action, so ("save_job", "create") gives "save_job__create".
     * The screen is stored under "screen" only when it is non-null.
     */
    fun build(
        feature: String,
        action: String,
        screen: Screen?,
        vararg props: Pair<String, String>
    ): Event {
        val eventName = feature + "__" + action

        val map = mutableMapOf<String, String>().apply {
            this[ANALYTICA_SESSION_ID_KEY] = session.get().id
            this[DEVICE_ID_KEY] = deviceId
            this["feature"] = feature
            this["action"] = action

            screen?.let {
                this["screen"] = it.value
            }
        }

        // Added last, so a pair whose key matches a default such as "feature" replaces that
        // default.
        map.putAll(props)

        return Event(name = eventName, properties = map)
    }

    /**
     * Includes screen name and element name by default
     */
    fun build(
        type: EventType,
        screen: Screen,
        elementName: String,
        vararg props: Pair<String, String>
    ): Event {

        // Uses the EventType's own name as the event name and stores the screen under
        // "screen_name" and the element under "element_name". No feature or action keys are
        // written.
        val map = mutableMapOf<String, String>().apply {
            this[ANALYTICA_SESSION_ID_KEY] = session.get().id
            this[DEVICE_ID_KEY] = deviceId
            this[SCREEN_NAME_KEY] = screen.value
            this[ELEMENT_NAME_KEY] = elementName
        }
        map.putAll(props)

        return Event(
            name = type.name,
            properties = map
        )
    }

}
