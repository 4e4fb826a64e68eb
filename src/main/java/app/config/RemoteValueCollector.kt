/*
 * Ignores each emitted remote value and forwards the full repository resolution, so a local
 * override still wins.
 */
package app.config

import app.network.FeatureFlag
import kotlinx.coroutines.flow.FlowCollector

class RemoteValueCollector(
    private val downstream: FlowCollector<Boolean>,
    private val repository: FeatureToggleRepository,
    private val feature: FeatureFlag,
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        downstream.emit(repository.isEnabled(feature))
    }
}
