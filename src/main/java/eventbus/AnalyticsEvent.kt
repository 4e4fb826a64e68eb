package eventbus

import com.dorvodex.android.ng.domain.Screen

/** An event posted on an [EventBus] to the screen that handles it. */
interface AnalyticsEvent {
    /** The screen the event is reported against, if any. */
    val screen: Screen? get() = null
}
