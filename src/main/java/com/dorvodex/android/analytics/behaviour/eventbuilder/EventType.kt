package com.dorvodex.android.analytics.behaviour.eventbuilder

/**
 * Analytics event naming and grouping Convention:
 * button__tap
 * focus__enter
 */

sealed class EventType(val name: String) {

    /**
     * The name string is used as the whole event name, with no feature prefix added.
     */
    data object ButtonTapEvent : EventType("button__tap")
    data object FocusEnterEvent : EventType("focus__enter")

    data object GoBackEvent : EventType("navigate__back")

}
