/*
 * A stateless singleton analytics event that carries no data of its own.
 */
package app.events

import eventbus.AnalyticsEvent

object OpenHomeEvent : AnalyticsEvent
