/*
 * Pairs an EventBus with a mutable list of subscription handles that can be iterated directly, and
 * adapts Kotlin lambdas to the Rx Consumer type.
 */
package eventbus

import io.reactivex.rxjava3.functions.Consumer

data class EventSubscriber(
    val eventBus: EventBus,
    val subscriptions: MutableList<Any?> = mutableListOf()
) : Iterable<Any?> {
    override fun iterator(): MutableIterator<Any?> = subscriptions.iterator()

    /**
     * Adapts a Kotlin lambda to the Rx Consumer type.
     */
    class FunctionConsumer<T : Any>(private val function: (T) -> Unit) : Consumer<T> {
        override fun accept(t: T) {
            function.invoke(t)
        }
    }
}
