/*
 * Creates a single preferences DataStore named feature_toggle_overrides and exposes it on any
 * Context, so all readers share that one store.
 */
package app.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.dataStore by preferencesDataStore(name = "feature_toggle_overrides")

val Context.featureToggleDataStore: DataStore<Preferences>
    get() = dataStore
