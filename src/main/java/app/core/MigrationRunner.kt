/*
 * Runs every migration step whose check passes against the current preferences, chaining their
 * edits through one editor and committing them once, synchronously.
 */
package app.core

import android.content.SharedPreferences

class MigrationRunner(
    private val migrations: Array<MigrationStep> = MigrationStep.values()
) {

    private fun findApplicableMigrations(
        preferences: SharedPreferences,
        options: MigrationOptions
    ): List<MigrationStep> = migrations.filter { it.needsMigration(preferences, options) }

    fun runMigrations(options: MigrationOptions) {
        val preferences = options.sharedPreferences
        // All checks run before any edit, so each step judges the pre-migration state.
        val requiredMigrations = findApplicableMigrations(preferences, options)
        if (requiredMigrations.isEmpty()) return

        var editor = preferences.edit()
        // Steps apply in array order, which is enum declaration order by default.
        requiredMigrations.forEach { editor = it.migrate(editor, options) }
        editor.commit()
    }
}
