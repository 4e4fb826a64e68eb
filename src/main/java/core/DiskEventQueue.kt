/*
 * A file-backed EventQueue. Every operation reads the whole file, and every change rewrites it
 * through a temporary file that is then renamed over it. enqueue, evict and loadAll are
 * synchronized on the instance, so two of them never interleave their read and rewrite.
 */
package core

import android.content.Context
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.io.File

/**
 * Keeps the events in a file, one JSON object a line, so they outlive the process; at most
 * maxElements are kept, the oldest dropped first.
 */
class DiskEventQueue(
    context: Context,
    private val maxElements: Int,
    private val json: Json,
) : EventQueue {

    private val file = File(context.filesDir, "hubble_events")

    @Synchronized
    fun loadAll(): List<JsonObject> {
        if (!file.exists()) return emptyList()
        return file.readLines().filter { it.isNotBlank() }.map { json.decodeFromString(JsonObject.serializer(), it) }
    }

    @Synchronized
    override fun enqueue(event: JsonObject) {
        // Appends the event, then keeps the newest maxElements. For example, with maxElements 3
        // and events a, b, c queued, enqueueing d saves b, c, d.
        save((loadAll() + event).takeLast(maxElements))
    }

    @Synchronized
    override fun evict(count: Int) {
        save(loadAll().drop(count))
    }

    override fun peek(count: Int): List<JsonObject> = loadAll().take(count)

    override fun isEmpty(): Boolean = loadAll().isEmpty()

    private fun save(events: List<JsonObject>) {
        val tmp = File(file.path + ".tmp")
        tmp.writeText(events.joinToString("") { json.encodeToString(JsonObject.serializer(), it) + "\n" })
        tmp.renameTo(file)
    }
}
