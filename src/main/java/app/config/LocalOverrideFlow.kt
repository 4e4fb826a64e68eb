/*
 * Turns a nullable local override stream into resolved flag states. It collects upstream through
 * LocalOverrideCollector, so every override change yields repository.isEnabled's answer.
 */
package app.config

import app.network.FeatureFlag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocalOverrideFlow(
    private val upstream: Flow<Boolean?>,
    private val repository: FeatureToggleRepository,
    private val feature: FeatureFlag,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LocalOverrideCollector(collector, repository, feature))
    }
}
