/*
 * Extension helpers that send an event to a screen through EventBus.postOrPend and return the same
 * event, so calls can be chained.
 */
package eventbus

import navigation.ScreenDestination

fun AnalyticsEvent.postToDestination(destination: ScreenDestination): AnalyticsEvent {
    EventBus.postOrPend(ScreenName(destination), this)
    return this
}

fun AnalyticsEvent.postToScreen(receiver: ScreenName): AnalyticsEvent {
    EventBus.postOrPend(receiver, this)
    return this
}
