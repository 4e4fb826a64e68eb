/*
 * A singleton AnalyticsEvent; it does not override the null screen.
 */
package event

import eventbus.AnalyticsEvent

object SavedJobsDestination : AnalyticsEvent
