/*
 * Builds a RumEvent from the context, a writer, an event type that defaults to DEFAULT, and a
 * source function.
 */
package rum.support

import rum.context.RumContext
import rum.writer.EventType
import rum.writer.RumDataWriter

internal fun RumContext.createRumEvent(
    rumDataWriter: RumDataWriter,
    eventType: EventType = EventType.DEFAULT,
    eventSource: Function1<*, *>
): RumEvent {
    return RumEvent(this, rumDataWriter, eventType, eventSource)
}
