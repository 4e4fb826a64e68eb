/*
 * Defines migration steps: each checks stored preferences and adds its change to a shared Editor.
 */
package app.core

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import java.util.Locale

/**
 * Each step in this migration should:
 * - only run if and when necessary,
 * - only modify specific, minimal parts of SharedPreferences.
 */
enum class MigrationStep {

    RemoveFirebaseMessageToken {
        private val preferenceKey = "firebaseMessagingTokenKey"

        override fun needsMigration(sharedPreferences: SharedPreferences, options: MigrationOptions) =
            sharedPreferences.contains(preferenceKey)

        override fun migrate(editor: Editor, options: MigrationOptions) =
            editor.remove(preferenceKey)
    },
    /**
     * Runs whenever countryCode exists, even if it is already lowercase, and rewrites it with
     * ROOT-locale lowercasing, so "DE" becomes "de".
     */
    SanitizeSiteId {
        private val preferenceKey = "countryCode"

        override fun needsMigration(sharedPreferences: SharedPreferences, options: MigrationOptions) =
            sharedPreferences.contains(preferenceKey)

        override fun migrate(editor: Editor, options: MigrationOptions) =
            editor.putString(preferenceKey, readCountryCode(options.sharedPreferences))

        // Reads from options.sharedPreferences, not the editor, so edits staged earlier in the
        // same batch are not visible here.
        private fun readCountryCode(preferences: SharedPreferences): String =
            requireNotNull(preferences.getString(preferenceKey, "")).lowercase(Locale.ROOT)
    },
    RemoveNullUserInfo {
        private val preferenceKey = "userInfoKey"

        // A missing key yields "" and is skipped; only the exact stored text "null" triggers
        // removal.
        override fun needsMigration(sharedPreferences: SharedPreferences, options: MigrationOptions) =
            sharedPreferences.getString(preferenceKey, "") == "null" // user info as a string "null"

        override fun migrate(editor: Editor, options: MigrationOptions) =
            editor.remove(preferenceKey)
    },
    /**
     * Applies only when no timestamp exists, storing the current time together with
     * options.isFirstRun.
     */
    CreateFirstOpenTimestamp {
        override fun needsMigration(sharedPreferences: SharedPreferences, options: MigrationOptions) =
            !sharedPreferences.contains("firstOpenTimestamp")

        override fun migrate(editor: Editor, options: MigrationOptions) = editor
            .putLong("firstOpenTimestamp", System.currentTimeMillis())
            .putBoolean("firstOpenAccuracy", options.isFirstRun)
    };

    abstract fun needsMigration(sharedPreferences: SharedPreferences, options: MigrationOptions): Boolean
    /**
     * Returns the editor so that the runner can chain the next step onto it.
     */
    abstract fun migrate(editor: Editor, options: MigrationOptions): Editor
}
