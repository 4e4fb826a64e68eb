/*
 * Callers pass FeatureFlag constants, never raw keys. observe gives a flag's changing state as a
 * stream, and isEnabled gives a single read.
 */
package app.network

import kotlinx.coroutines.flow.Flow

/** Resolves feature toggles from local overrides, remote config and the flags' defaults. */
interface FeatureManager {
    fun observe(feature: FeatureFlag): Flow<Boolean>

    suspend fun isEnabled(feature: FeatureFlag): Boolean
}
