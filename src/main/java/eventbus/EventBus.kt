/*
 * Routes analytics events to per-screen buses keyed by ScreenName, with a shared registry and a
 * shared pending queue held in the companion object. Posting to a name with a registered bus
 * pushes the event straight into that bus's Subject; otherwise the event waits in the pending map.
 * Calling register stores the bus and then drains its queue, plus the default queue when
 * includeDefault is set, so events sent before the screen existed still arrive. After unregister,
 * events for that name queue again.
 */
package eventbus

import kotlin.reflect.KClass
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import timber.log.Timber

class EventBus(
    private val name: ScreenName,
    val allEvents: Subject<AnalyticsEvent>,
    private val includeDefault: Boolean,
) {
    constructor(
        klass: KClass<*>,
        allEvents: Subject<AnalyticsEvent> = PublishSubject.create(),
        includeDefault: Boolean = true
    ) : this(
        name = ScreenName(klass),
        allEvents = allEvents,
        includeDefault = includeDefault
    )

    companion object {
        // One bus per name: registering a second bus under an equal ScreenName replaces the first.
        private val registered = mutableMapOf<ScreenName, EventBus>()
        private val pending = mutableMapOf<ScreenName, MutableList<AnalyticsEvent>>()

        private fun findBus(name: ScreenName): EventBus? {
            return registered.get(name)
        }

        private fun pendingFor(name: ScreenName): MutableList<AnalyticsEvent> {
            return pending.getOrPut(name) { mutableListOf() }
        }

        fun removeCriteria(
            screenName: ScreenName,
            criteria: (AnalyticsEvent) -> Boolean
        ) {
            // The default queue is filtered too, because takePending can merge it into any bus
            // whose includeDefault is true.
            pending[ScreenName.getDefaultScreenName()]?.removeAll(criteria)
            pending[screenName]?.removeAll(criteria)
        }

        fun addPending(receiver: ScreenName, event: AnalyticsEvent) {
            Timber.tag("EVENT-BUS:${receiver.textName}").i("Register pending event: ${event}")
            pendingFor(receiver).add(event)
        }

        fun postOrPend(name: ScreenName, event: AnalyticsEvent) {
            val target = findBus(name)
            if (target != null) {
                target.post(event)
            } else {
                addPending(name, event)
            }
        }

        fun takePending(name: ScreenName, includeDefault: Boolean): List<AnalyticsEvent> {
            val target = mutableListOf<AnalyticsEvent>()

            if (includeDefault) {
                // Default events go first, so default [a] and screen [b] give [a, b]; removing the
                // entries means each pending event is handed out once.
                pending.remove(ScreenName.getDefaultScreenName())?.let { target.addAll(it) }
            }

            pending.remove(name)?.let { target.addAll(it) }

            Timber.tag("EVENT-BUS:${name.textName}").i("Consuming pending %d events", target.size)

            return target
        }
    }

    fun register() {
        // The bus is stored before draining, so events posted while the queue is being dispatched
        // go straight to it.
        registered.put(name, this)

        dispatchPending()
    }

    fun dispatchPending() {
        takePending(name, includeDefault).forEach { post(it) }
    }

    fun unregister() {
        // Removes whatever bus is stored under this name, even if a later bus replaced this one.
        registered.remove(name)
    }

    fun post(event: AnalyticsEvent) {
        Timber.tag("EVENT-BUS:${name.textName}").i("Publish event: ${event}")
        allEvents.onNext(event)
    }
}
