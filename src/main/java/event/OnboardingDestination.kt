/*
 * A single shared AnalyticsEvent instance; its screen stays null.
 */
package event

import eventbus.AnalyticsEvent

object OnboardingDestination : AnalyticsEvent
