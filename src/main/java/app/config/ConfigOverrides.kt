/*
 * Holds the string override keys for endpoint URLs and the profile onboarding order, stored in a
 * Preferences DataStore file named config_overrides. readOverride wraps the DataStore data in a
 * PreferenceFlow and takes its first snapshot.
 */
package app.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "config_overrides")

class ConfigOverrides(private val context: Context) {
    companion object {
        val apiBaseUrlKey = stringPreferencesKey("apiBaseUrl")
        val supraBaseUrlKey = stringPreferencesKey("supraBaseUrl")
        val rolesBucketUrlKey = stringPreferencesKey("rolesBucketUrl")
        val bffBaseUrlKey = stringPreferencesKey("bffBaseUrl")
        val awsBaseUrlKey = stringPreferencesKey("awsBaseUrl")

        val profileOnboardingOrderKey = stringPreferencesKey("profileOnboardingOrder")
    }

    // Blocks the calling thread until the first snapshot arrives, so calling it on the main thread
    // stalls the UI; returns null when the key is unset.
    fun readOverride(key: Preferences.Key<String>) =
        runBlocking { PreferenceFlow(context.dataStore.data, key).first() }
}
