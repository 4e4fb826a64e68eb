/*
 * Two calls with no arguments; what is scheduled, and how often, is left to the implementation.
 */
package core

/**
 * Schedules the sending of queued Hubble events while started.
 */
interface Scheduler {
    fun start()

    fun stop()
}
