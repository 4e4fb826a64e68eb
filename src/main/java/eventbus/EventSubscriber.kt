package eventbus

import Zj.d_2

/**
 * Iterating yields the stored subscriptions in insertion order.
 */
data class EventSubscriber(
    val eventBus: EventBus,
    val subscriptions: MutableList<Any?> = mutableListOf()
) : Iterable<Any?> {
    override fun iterator(): MutableIterator<Any?> = subscriptions.iterator()

    /**
     * Adapts a Kotlin lambda to the d_2 consumer type.
     */
    class FunctionConsumer<in T>(private val function: (T) -> Unit) : d_2<T> {
        override fun accept(t: T) {
            function.invoke(t)
        }
    }
}
