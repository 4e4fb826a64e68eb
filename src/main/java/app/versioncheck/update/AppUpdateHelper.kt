/*
 * Keeps one pending-update flag in a private shared preferences file.
 */
package app.versioncheck.update

import android.content.Context

/**
 * Remembers that the user was sent to the store to update, until a check says the running
 * version is supported again.
 */
object AppUpdateHelper {
    private const val PREFS = "app_update"
    private const val KEY_PENDING = "update_pending"

    fun markPending(context: Context) {
        // apply writes asynchronously, so this returns before the flag reaches disk.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PENDING, true).apply()
    }

    fun clearPending(context: Context) {
        // Removes the key instead of writing false, so no entry is left behind.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_PENDING).apply()
    }
}
