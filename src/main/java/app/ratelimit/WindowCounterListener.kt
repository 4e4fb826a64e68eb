/*
 * Receives a WindowCounter's events: one call when its window refreshes, and one when it rejects,
 * with a count and the current time.
 */
package app.ratelimit

import app.ratelimit.counter.WindowCounter

interface WindowCounterListener {

    fun onWindowRefreshed(
        windowCounter: WindowCounter
    )

    fun onWindowRejected(
        counter: Int,
        windowCounter: WindowCounter,
        now: Long,
    )

    /**
     * Implementation that ignores both events, for callers that need no reaction.
     */
    object NoOpWindowCounterListener : WindowCounterListener {

        override fun onWindowRefreshed(windowCounter: WindowCounter) {
        }

        override fun onWindowRejected(counter: Int, windowCounter: WindowCounter, now: Long) {
        }
    }

}
