/*
 * Provides MigrationOptions from PreferencesModule2.prefConfig for the given AppEnvironment. A
 * null result fails with NullPointerException.
 */
package app.di2;

import app.core.AppEnvironment;
import app.core.MigrationOptions;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PreferenceEntryModule implements Factory {
    public static MigrationOptions provideEntry(PreferencesModule2 module, AppEnvironment environment) {
        return (MigrationOptions) Preconditions.checkNotNullFromProvides(module.prefConfig(environment));
    }
}
