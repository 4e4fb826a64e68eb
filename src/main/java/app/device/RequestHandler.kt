/*
 * Maps an event to a result based only on its event name.
 */
package app.device

import events.Event2
import results.EventResult

open class RequestHandler {

    open fun mapEvent(event: Event2): EventResult {
        return EventResult.from(event.eventName)
    }
}
