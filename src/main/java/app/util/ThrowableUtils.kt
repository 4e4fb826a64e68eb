/*
 * Extension that sets a throwable's cause through initCause.
 */
package app.util

fun Throwable.setCause(cause: Throwable) {
    // initCause throws IllegalStateException if a cause was already set, including through a
    // constructor.
    this.initCause(cause)
}
