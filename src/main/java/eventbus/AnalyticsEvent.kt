package eventbus

/** An event posted on an [EventBus] to the screen that handles it. */
interface AnalyticsEvent
