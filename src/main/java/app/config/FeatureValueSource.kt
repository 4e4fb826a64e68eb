/*
 * Offers a toggle's value both as a stream of changes and as a one-time suspending read.
 */
package app.config

import app.network.FeatureFlag
import kotlinx.coroutines.flow.Flow

/** One place a feature toggle's value can come from; null means the source has no value. */
interface FeatureValueSource {
    fun observeValue(feature: FeatureFlag): Flow<Boolean?>

    suspend fun readValue(feature: FeatureFlag): Boolean?
}
