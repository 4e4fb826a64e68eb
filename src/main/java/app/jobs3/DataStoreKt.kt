/*
 * Exposes one shared preferences DataStore, named "local_jobs", through a public Context
 * extension.
 */
package app.jobs3

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "local_jobs")

fun Context.getDataStore5(): DataStore<Preferences> = dataStore
