/*
 * An in-memory EventQueue over a ConcurrentLinkedQueue, which callers may pass in as seed to start
 * with events already queued.
 */
package core

import kotlinx.serialization.json.JsonObject
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Keeps at most maxElements events; when full, the oldest event is dropped.
 */
class MemoryEventQueue(
    private val maxElements: Int,
    private val seed: ConcurrentLinkedQueue<JsonObject> = ConcurrentLinkedQueue(),
) : EventQueue {

    override fun enqueue(event: JsonObject) {
        seed.add(event)
        // Trims from the head after adding. With maxElements 2 and a, b queued, adding c leaves b,
        // c.
        while (seed.size > maxElements) seed.poll()
    }

    override fun evict(count: Int) {
        repeat(count) { seed.poll() }
    }

    override fun peek(count: Int): List<JsonObject> = seed.take(count)

    override fun isEmpty(): Boolean = seed.isEmpty()
}
