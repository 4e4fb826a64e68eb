/*
 * Keeps events both on disk and in memory. Each write goes to both, the memory copy is seeded with
 * everything on disk when the queue is built, reads prefer memory and fall back to disk, and each
 * eviction drops the same count from both.
 */
package au.com.branonex.hubble.io

import android.content.Context
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import core.DiskEventQueue
import core.EventQueue
import core.MemoryEventQueue
import java.util.concurrent.ConcurrentLinkedQueue

class PersistentEventQueue(
    params: Params,
    json: Json,
) : EventQueue {

    private val diskQueue = DiskEventQueue(
        context = params.context,
        maxElements = params.maxElements,
        json = json,
    )

    /**
     * This must be declared after diskQueue, because property initializers run in order and the
     * seed reads from it.
     */
    private val memoryQueue = MemoryEventQueue(
        maxElements = params.maxElements,
        seed = ConcurrentLinkedQueue(diskQueue.loadAll()),
    )

    override fun enqueue(event: JsonObject) {
        diskQueue.enqueue(event)
        memoryQueue.enqueue(event)
    }

    override fun evict(count: Int) {
        memoryQueue.evict(count)
        diskQueue.evict(count)
    }

    /**
     * Disk is read only when the memory copy is empty.
     */
    override fun peek(count: Int): List<JsonObject> {
        return if (memoryQueue.isEmpty()) {
            diskQueue.peek(count)
        } else {
            memoryQueue.peek(count)
        }
    }

    override fun isEmpty(): Boolean {
        return memoryQueue.isEmpty() && diskQueue.isEmpty()
    }

    data class Params(
        val context: Context,
        val maxElements: Int,
    )
}
