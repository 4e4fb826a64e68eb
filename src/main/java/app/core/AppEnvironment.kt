/*
 * Bundles the Json instance and SharedPreferences with two values fixed at construction: whether
 * preferences were empty, and the app's version name.
 */
package app.core

import android.app.Application
import android.content.SharedPreferences
import logging.Logger
import kotlinx.serialization.json.Json

class AppEnvironment(application: Application, val json: Json, val sharedPreferences: SharedPreferences) {

    /**
     * True only if the preferences file holds no entries when this object is built.
     */
    val firstRun: Boolean = sharedPreferences.all.isEmpty()
    /**
     * Any failure here, including a null version name, is logged and yields "0.0.0 (0)" instead of
     * throwing.
     */
    val appVersion: String =
        runCatching {
            val packageManager = requireNotNull(application.packageManager) { "Package Manager is null" }
            val packageName = requireNotNull(application.packageName) { "App package name is null" }
            checkNotNull(packageManager.getPackageInfo(packageName, 0).versionName) { "Version name is null" }
        }.onFailure {
            Logger.error(it, "Failed to initialise app version")
        }.getOrDefault("0.0.0 (0)")
}
