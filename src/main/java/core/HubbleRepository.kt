/*
 * sendBatches suspends, so callers run it in a coroutine; sendEvent does not suspend.
 */
package core

import events.Event

/**
 * Queues Hubble events and sends the queue in batches.
 */
interface HubbleRepository {
    suspend fun sendBatches()

    fun sendEvent(event: Event)
}
