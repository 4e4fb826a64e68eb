/*
 * Builds the RecentSearchDB through RecentSearchModule.provideDatabase from the Application and
 * the SettingsStore.
 */
package app.di2;

import android.app.Application;

import app.core.SettingsStore;
import com.dorvodex.android.features.recentsearches.data.database.RecentSearchDB;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RecentSearchDbModule implements Factory {
    public static RecentSearchDB provideRecentSearchDb(
            RecentSearchModule module,
            Application app,
            SettingsStore store) {
        // RecentSearchRepositoryModule takes this database as input, so it must be provided before
        // the store. A null database throws NullPointerException.
        return (RecentSearchDB) Preconditions.checkNotNullFromProvides(module.provideDatabase(app, store));
    }
}
