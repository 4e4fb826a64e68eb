/*
 * Logs the simple class name of each emitted value, then passes the value to the handler.
 */
package effects

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class EffectCollector<T : Any>(private val handler: (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        Logger.i(value.javaClass.simpleName)
        handler(value)
    }
}
