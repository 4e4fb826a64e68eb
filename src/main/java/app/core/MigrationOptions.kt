/*
 * Groups preferences, version name and first-run flag into one immutable value.
 */
package app.core

import android.content.SharedPreferences

data class MigrationOptions(val sharedPreferences: SharedPreferences, val appVersion: String, val isFirstRun: Boolean)
