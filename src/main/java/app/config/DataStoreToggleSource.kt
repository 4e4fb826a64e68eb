/*
 * Serves locally stored boolean overrides for feature flags from the shared toggle DataStore,
 * giving null when no override is stored under the flag's key; readValue returns the current
 * override once, while observeValue streams only later changes.
 */
package app.config

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.network.FeatureFlag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Feature toggle source that returns overridden values from local DataStore, if present.
 */
class DataStoreToggleSource(
    private val appContext: Context,
) : FeatureValueSource {

    /**
     * DataStore data emits the current preferences first on collection, so drop(1) skips that
     * snapshot and observers see only changes made after they subscribe.
     */
    override fun observeValue(feature: FeatureFlag): Flow<Boolean?> {
        val dataStore = appContext.featureToggleDataStore
        return dataStore.data.map {
            it[booleanPreferencesKey(feature.key)]
        }.drop(1)
    }

    override suspend fun readValue(feature: FeatureFlag): Boolean? {
        val dataStore = appContext.featureToggleDataStore
        return dataStore.data.first()[booleanPreferencesKey(feature.key)]
    }

}
