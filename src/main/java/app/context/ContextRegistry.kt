package app.context

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Helper class that can be used to store context and notify classes that may require access to the
 * context that it is available.
 */
class ContextRegistry {

    /**
     * Copy-on-write lets setContext iterate while other threads add listeners. Duplicate adds are
     * ignored.
     */
    private val listeners = CopyOnWriteArraySet<OnContextAvailableListener>()

    @Volatile
    private var context: Context? = null

    // region Listeners

    fun addListener(listener: OnContextAvailableListener) {
        context?.let {
            listener.onContextAvailable(it)
        }
        listeners.add(listener)
    }

    // endregion

    fun clearContext() {
        // Listeners aren't told about clearing. Later listeners wait for the next setContext.
        context = null
    }

    fun setContext(context: Context) {
        this.context = context
        // Every registered listener is called again on each setContext.
        listeners.forEach { it.onContextAvailable(context) }
    }
}
