/*
 * Provides preference-related values: the app version read from SettingsStore, MigrationOptions
 * copied from AppEnvironment, and the private "JoraPrefs" SharedPreferences file.
 */
package app.di2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.core.AppEnvironment
import app.core.MigrationOptions
import app.core.SettingsStore
import dagger.Module
import dagger.Provides

@Module
class PreferencesModule2 {

    @Provides
    @AppVersion
    fun provideAppVersion(appPreferences: SettingsStore): String {
        return appPreferences.appVersion
    }

    /**
     * Field-for-field copy, with AppEnvironment.firstRun mapped to isFirstRun.
     */
    @Provides
    fun prefConfig(appPreferenceOptions: AppEnvironment): MigrationOptions =
            MigrationOptions(
                    sharedPreferences = appPreferenceOptions.sharedPreferences,
                    appVersion = appPreferenceOptions.appVersion,
                    isFirstRun = appPreferenceOptions.firstRun
            )

    /**
     * Unscoped, yet Android returns one SharedPreferences instance per name within a process, so
     * all injections share the same object.
     */
    @Provides
    fun providesPreferences(app: Application): SharedPreferences =
            app.getSharedPreferences("JoraPrefs", Context.MODE_PRIVATE)

}
