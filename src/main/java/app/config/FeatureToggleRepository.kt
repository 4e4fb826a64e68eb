/*
 * Resolves a boolean feature flag by precedence: local override first, then remote value, then the
 * flag's default. Callers can read it once through the suspend isEnabled or observe it as a flow.
 * observe merges an initial read with LocalOverrideFlow and RemoteValueFlow. Any change on either
 * source triggers a full re-resolution through isEnabled rather than forwarding the raw value.
 */
package app.config

import app.network.FeatureFlag
import app.network.FeatureManager
import logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge

class FeatureToggleRepository(
    private val localSource: FeatureValueSource?,
    private val remoteStore: FeatureValueSource,
) : FeatureManager {
    override fun observe(feature: FeatureFlag): Flow<Boolean> {
        val producer = channelFlow { trySend(isEnabled(feature)) }
        // Without a local source, emptyFlow completes at once, so only the initial read and remote
        // updates drive the result.
        val local = LocalOverrideFlow(localSource?.observeValue(feature) ?: emptyFlow(), this, feature)
        val remote = RemoteValueFlow(remoteStore.observeValue(feature), this, feature)
        // Suppresses repeats, e.g. a remote change hidden by a local override re-emits the same
        // value and is dropped.
        return merge(producer, local, remote).distinctUntilChanged()
    }

    override suspend fun isEnabled(feature: FeatureFlag): Boolean {
        val value = localSource?.readValue(feature)
        if (value != null) {
            Logger.debug("Feature toggle value:\n${feature.key} = $value (local override)")
            return value
        }
        val remoteValue = remoteStore.readValue(feature)
        if (remoteValue != null) {
            Logger.debug("Feature toggle value:\n${feature.key} = $remoteValue (remote value)")
            return remoteValue
        }
        Logger.debug("Feature toggle value:\n${feature.key} = ${feature.defaultValue} (default value)")
        return feature.defaultValue
    }
}
