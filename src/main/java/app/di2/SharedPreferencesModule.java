/*
 * Provides SharedPreferences from PreferencesModule2.providesPreferences for the Application. A
 * null result is rejected with NullPointerException.
 */
package app.di2;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SharedPreferencesModule implements Factory {
    public static SharedPreferences provideSharedPreferences(PreferencesModule2 module, Application app) {
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(module.providesPreferences(app));
    }
}
