/*
 * Wraps one value in a volatile field that a shared field updater swaps atomically, reporting each
 * successful swap to a Trace unless it is the no-op instance.
 */
package util.trace

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AtomicTraceRef(
  @Volatile private var a: Any?,
  private val trace: Trace,
) {

  fun compareAndSet(expected: Any?, new: Any?): Boolean {
    val success = updater.compareAndSet(this, expected, new)
    // Failed swaps go unreported, and the identity check skips building the event string when
    // tracing is off.
    if (success && trace !== Trace.NoOpTrace) {
      trace.onEvent("CAS($expected, $new)")
    }
    return success
  }

  fun getValue(): Any? {
    return a
  }

  override fun toString(): String {
    return a.toString()
  }

  private companion object {
    // Updates the volatile field looked up by its name "a"
    private val updater = AtomicReferenceFieldUpdater.newUpdater(
      AtomicTraceRef::class.java,
      Any::class.java,
      "a",
    )
  }
}
