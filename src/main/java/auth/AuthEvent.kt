/*
 * Defines the two sign-in state changes as singleton objects that also count as analytics events.
 */
package auth

import eventbus.AnalyticsEvent

/**
 * The user's sign-in state, posted to the Home screen when it changes.
 */
sealed class AuthEvent : AnalyticsEvent {
    object SignedIn : AuthEvent()
    object SignedOut : AuthEvent()
}
