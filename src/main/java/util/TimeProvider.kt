/*
 * Instance wrapper over Clock.now(), so time can be passed in as a dependency.
 */
package util

import utils.Clock

/** The time stamped on Hubble events as they are sent, in epoch milliseconds. */
class TimeProvider {
    fun now(): Long = Clock.now()
}
