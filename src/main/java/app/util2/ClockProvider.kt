/*
 * Holds one shared UTC system clock, which callers read through getClock.
 */
package app.util2

import java.time.Clock

object ClockProvider {
    private var clock: Clock = Clock.systemUTC()

    @JvmStatic
    fun getClock(): Clock {
        return clock
    }
}
