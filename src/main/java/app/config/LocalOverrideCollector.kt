/*
 * Ignores each emitted local value and forwards the result of the full repository resolution
 * instead, so precedence still applies.
 */
package app.config

import app.network.FeatureFlag
import kotlinx.coroutines.flow.FlowCollector

class LocalOverrideCollector(
    private val downstream: FlowCollector<Boolean>,
    private val repository: FeatureToggleRepository,
    private val feature: FeatureFlag,
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        downstream.emit(repository.isEnabled(feature))
    }
}
