/*
 * Provides the RecentSearchStore from RecentSearchModule.provideDao, using the database supplied
 * by RecentSearchDbModule.
 */
package app.di2;

import app.recentsearch2.RecentSearchStore;
import com.dorvodex.android.features.recentsearches.data.database.RecentSearchDB;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RecentSearchRepositoryModule implements Factory {
    public static RecentSearchStore provideRecentSearchRepository(
            RecentSearchModule module,
            RecentSearchDB db
    ) {
        // A null store throws NullPointerException, so a missing DAO fails at provision time.
        return (RecentSearchStore) Preconditions.checkNotNullFromProvides(module.provideDao(db));
    }
}
