package effects

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class EffectCollector(private val handler: (Any) -> Unit) : FlowCollector<Any> {

    /**
     * Logs each effect's simple class name before handing it to the handler, on the collecting
     * coroutine.
     */
    override suspend fun emit(value: Any) {
        Logger.i(value.javaClass.simpleName)
        handler(value)
    }
}
