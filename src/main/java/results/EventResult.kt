/*
 * Wraps an event name. from(name) builds the same value as the constructor.
 */
package results

/**
 * What RequestHandler makes of a tracked event; by default only its name.
 */
data class EventResult(val eventName: String) {
    companion object {
        fun from(eventName: String): EventResult = EventResult(eventName)
    }
}
