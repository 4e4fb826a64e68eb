/*
 * Both queues here peek from the head, and evict removes that many from it.
 */
package core

import kotlinx.serialization.json.JsonObject

/**
 * A first-in first-out queue of encoded Hubble events waiting to be sent.
 */
interface EventQueue {
    fun enqueue(event: JsonObject)

    fun evict(count: Int)

    fun peek(count: Int): List<JsonObject>

    fun isEmpty(): Boolean
}
