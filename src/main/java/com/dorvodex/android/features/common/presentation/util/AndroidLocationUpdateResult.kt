/*
 * Models a device location lookup as a sealed type, so callers must handle both outcomes.
 */
package com.dorvodex.android.features.common.presentation.util

/** Outcome of asking the device for its current location: the found address, or none. */
sealed class AndroidLocationUpdateResult {
    data class Success(val address: String) : AndroidLocationUpdateResult()

    /**
     * A single object that carries no reason for the failure.
     */
    object Failure : AndroidLocationUpdateResult()
}
