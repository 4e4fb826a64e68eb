/*
 * Supplies a clock that reads the current system time in UTC.
 */
package app.di2

import java.time.Clock

class ClockModule {
    fun provideClock(): Clock = Clock.systemUTC()
}
