/*
 * Passes each analytics event through unchanged, returning the same instance.
 */
package events2

import analytics.AnalyticsEvent

class IdentityEventTransformer : EventTransformer<AnalyticsEvent> {

    override fun transform(event: AnalyticsEvent): AnalyticsEvent = event
}
