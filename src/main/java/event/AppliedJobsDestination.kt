/*
 * A singleton AnalyticsEvent that keeps the default null screen.
 */
package event

import eventbus.AnalyticsEvent

object AppliedJobsDestination : AnalyticsEvent
