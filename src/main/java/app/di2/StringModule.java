/*
 * Provides a String from PreferencesModule2.provideAppVersion, read through the SettingsStore. A
 * null string throws NullPointerException.
 */
package app.di2;

import app.core.SettingsStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StringModule implements Factory {
    public static String provideString(PreferencesModule2 module, SettingsStore settings) {
        return (String) Preconditions.checkNotNullFromProvides(module.provideAppVersion(settings));
    }
}
