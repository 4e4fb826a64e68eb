/*
 * Exposes a single preferences DataStore named user_metrics as a Context extension, so every
 * caller shares the same store.
 */
package app.support

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.userMetricsDataStore: DataStore<Preferences> by preferencesDataStore(name = "user_metrics")

fun Context.getUserMetricsStore(): DataStore<Preferences> {
    return userMetricsDataStore
}
