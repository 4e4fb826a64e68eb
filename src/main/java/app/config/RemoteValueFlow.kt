/*
 * Turns a nullable remote value stream into resolved flag states. It collects upstream through
 * RemoteValueCollector, so each remote change yields repository.isEnabled's answer.
 */
package app.config

import app.network.FeatureFlag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RemoteValueFlow(
    private val upstream: Flow<Boolean?>,
    private val repository: FeatureToggleRepository,
    private val feature: FeatureFlag,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(RemoteValueCollector(collector, repository, feature))
    }
}
