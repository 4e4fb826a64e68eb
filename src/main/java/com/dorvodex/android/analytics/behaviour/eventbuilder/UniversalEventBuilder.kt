/*
 * Builds generic interaction events for button taps, back navigation and focus, using the
 * EventType overload of the base builder in place of feature and action strings, with elementName
 * naming the element involved.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putBoolean
import com.dorvodex.android.ng.domain.Screen

class UniversalEventBuilder(
    private val eventBuilder: FirebaseBranchEventBuilder,
) {

    fun buttonTapEvent(screen: Screen, elementName: String): Event =
        eventBuilder
            .build(EventType.ButtonTapEvent, screen, elementName)

    fun onBackEvent(screen: Screen, elementName: String): Event =
        eventBuilder
            .build(EventType.GoBackEvent, screen, elementName)

    /**
     * Adds the caller's isEmpty flag under "is_empty"; the other two events carry no extra keys.
     */
    fun onFocusEvent(screen: Screen, elementName: String, isEmpty: Boolean): Event =
        eventBuilder
            .build(EventType.FocusEnterEvent, screen, elementName)
            .putBoolean("is_empty", isEmpty)
}
