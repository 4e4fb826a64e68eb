/*
 * Exposes one key of a Preferences stream as a nullable flow by collecting upstream through
 * PreferenceCollector, one value per snapshot.
 */
package app.config

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlow<T>(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<T>
) : Flow<T?> {
    override suspend fun collect(collector: FlowCollector<T?>) {
        upstream.collect(PreferenceCollector(collector, key))
    }
}
