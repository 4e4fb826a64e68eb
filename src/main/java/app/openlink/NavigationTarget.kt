/*
 * Implementing AnalyticsEvent lets a target be posted on the event bus. HOME is the only target.
 */
package app.openlink

import eventbus.AnalyticsEvent

/**
 * A screen to navigate to, posted on the event bus.
 */
enum class NavigationTarget : AnalyticsEvent {
    HOME,
}
