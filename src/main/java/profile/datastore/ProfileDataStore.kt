/*
 * Gives callers one shared preferences DataStore, stored under the name "profile_fields".
 */
package profile.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate creates one DataStore per process, and every call to getProfileFields reuses it.
 */
private val Context.dataStore by  preferencesDataStore (name = "profile_fields")

fun getProfileFields(context: Context): DataStore<Preferences> {
    return context.dataStore
}
