/*
 * Reads milliseconds from whichever clock ClockProvider returns, fetched again on every call.
 */
package utils

import app.util2.ClockProvider

/** Current time in epoch milliseconds, read from the app's clock. */
object Clock {
    fun now(): Long = ClockProvider.getClock().millis()
}
