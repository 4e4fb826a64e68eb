/*
 * Sends an event queue to an HTTP endpoint in batches, and lets callers add events by encoding
 * them as JSON objects. sendBatches runs on the IO dispatcher under a mutex, so concurrent calls
 * on one instance cannot interleave their peek and evict steps. Each pass peeks up to batchSize
 * events, posts them as a JSON array with a source header, and then evicts the same count.
 */
package au.com.branonex.hubble.io

import core.EventQueue
import core.HubbleRepository
import events.Event
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import util.TimeProvider

class SolBatchSender(
    solClientParams: Params,
    private val timeProvider: TimeProvider,
    private val json: Json,
    private val httpClient: HttpClient,
) : HubbleRepository {

    private val eventQueue = solClientParams.eventQueue
    private val endpoint = solClientParams.endpoint
    private val batchSize = solClientParams.batchSize
    private val mutex = Mutex()

    override suspend fun sendBatches() {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                var batchesRequested = 0
                // Caps one call at 10 batches. For example, with batchSize 100 a call sends at
                // most 1000 events, and the rest wait for the next run.
                val maxBatches = 10
                while (!eventQueue.isEmpty() && batchesRequested < maxBatches) {
                    val batch = eventQueue.peek(batchSize)
                    if (batch.isNotEmpty()) {
                        // The source header is built only from the first event, whatever the later
                        // events in the batch contain.
                        val firstElement = batch.first()
                        val channel = firstElement["channel"]?.jsonPrimitive?.content
                        val brand = firstElement["brand"]?.jsonPrimitive?.content
                        val country = firstElement["country"]?.jsonPrimitive?.content
                        // A missing field becomes the text null through the string template. For
                        // example, channel App, no brand and country AU gives dt_app_null_au.
                        val source = "dt_${channel}_${brand}_${country}".lowercase()

                        val bodyString = json.encodeToString(
                            ListSerializer(JsonObject.serializer()),
                            batch.map { e ->
                                // Update sentTime to the current time
                                JsonObject(
                                    e.mapValues {
                                        // Only the copy being encoded changes. The queued objects
                                        // keep their old value, and an event with no sentTime key
                                        // does not get one added.
                                        if (it.key == "sentTime") JsonPrimitive(timeProvider.now()) else it.value
                                    },
                                )
                            },
                        )

                        // If the post throws, evict is never reached, so the batch stays queued
                        // and the exception passes to the caller.
                        httpClient.post(endpoint) {
                            header("source", source)
                            setBody(
                                TextContent(
                                    text = bodyString,
                                    contentType = ContentType.Application.Json,
                                ),
                            )
                        }
                    }
                    // An empty peek still counts toward the 10-batch cap, so the loop cannot spin
                    // forever while isEmpty stays false.
                    eventQueue.evict(batch.size)
                    batchesRequested++
                }
            }
        }
    }

    /**
     * Only enqueues the event. Nothing is sent until sendBatches runs.
     */
    override fun sendEvent(event: Event) {
        eventQueue.enqueue(
            json.encodeToJsonElement(
                serializer = Event.serializer(),
                value = event,
            ).jsonObject,
        )
    }

    data class Params(
        val endpoint: String,
        val eventQueue: EventQueue,
        val batchSize: Int,
    )
}
