/*
 * Builds the Room database for recent combined searches, registers the migrations that add a site
 * id column, and exposes the database's data-access object. The migrations that leave version 1
 * read the site id from SettingsStore when Room runs them, and stamp it on every existing row.
 * Version paths with no registered migration fall back to recreating the database empty.
 * provideDao needs a database already built by provideDatabase.
 */
package app.di2

import android.app.Application
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dorvodex.android.features.recentsearches.data.database.RecentSearchDB
import app.core.SettingsStore
import app.recentsearch2.RecentSearchStore

class RecentSearchModule {
    /**
     * Room picks the migration that jumps furthest, so a version-1 database goes through
     * Migration1To3 directly instead of 1-to-2 followed by 2-to-3.
     */
    fun provideDatabase(app: Application, appPreferences: SettingsStore): RecentSearchDB {
        return Room.databaseBuilder(
            app,
            RecentSearchDB::class.java,
            "recentCombinedSearches",
        )
            .addMigrations(migration1To2(appPreferences))
            .addMigrations(migration1To3(appPreferences))
            .addMigrations(migration2To3())
            .fallbackToDestructiveMigration()
            .build()
    }

    fun provideDao(db: RecentSearchDB): RecentSearchStore {
        return db.recentSearchDao
    }

    private fun migration1To2(settingsStore: SettingsStore): Migration {
        return Migration1To2(settingsStore)
    }

    private fun migration1To3(settingsStore: SettingsStore): Migration {
        return Migration1To3(settingsStore)
    }

    private fun migration2To3(): Migration {
        return Migration2To3()
    }

    private class Migration1To2(
        private val settingsStore: SettingsStore,
    ) : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val siteId = settingsStore.siteId
            // SQLite cannot change a primary key in place, so a new table is created whose key
            // includes siteId. This lets one keyword and location pair exist once per site.
            database.execSQL(
                "CREATE TABLE `${"RecentCombinedSearchNew"}` " +
                    "(siteId TEXT NOT NULL, location TEXT NOT NULL, keyword TEXT NOT NULL, " +
                    "newSinceTimestamp INTEGER NOT NULL, lastAccessTimestamp INTEGER NOT NULL," +
                    "PRIMARY KEY(keyword, location, siteId))"
            )
            // The bound siteId fills the first column and * supplies the old table's columns in
            // order, so the old table must hold exactly location, keyword and the two timestamps
            // in that order.
            database.execSQL(
                "INSERT INTO `RecentCombinedSearchNew` (siteId, location, keyword, newSinceTimeStamp, lastAccessTimestamp) SELECT ?, * FROM RecentCombinedSearch",
                arrayOf<Any?>(siteId),
            )
            database.execSQL("DROP TABLE RecentCombinedSearch")
            // Renaming after the drop gives the new table the name that Room's entity expects.
            database.execSQL("ALTER TABLE RecentCombinedSearchNew RENAME TO RecentCombinedSearch")
        }
    }

    private class Migration1To3(
        private val settingsStore: SettingsStore,
    ) : Migration(1, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val siteId = settingsStore.siteId
            database.execSQL(
                "CREATE TABLE `${"RecentCombinedSearchNew"}` " +
                    "(siteId TEXT NOT NULL, location TEXT NOT NULL, keyword TEXT NOT NULL, " +
                    "newSinceTimestamp INTEGER NOT NULL, lastAccessTimestamp INTEGER NOT NULL," +
                    "PRIMARY KEY(keyword, location, siteId))"
            )
            // Same copy as the 1-to-2 step, with the old columns taken in location, keyword
            // order.
            database.execSQL(
                "INSERT INTO `RecentCombinedSearchNew` (siteId, location, keyword, newSinceTimeStamp, lastAccessTimestamp) SELECT ?, * FROM RecentCombinedSearch",
                arrayOf<Any?>(siteId),
            )
            database.execSQL("DROP TABLE RecentCombinedSearch")
            database.execSQL("ALTER TABLE RecentCombinedSearchNew RENAME TO RecentCombinedSearch")
        }
    }

    /**
     * Registering this lets an existing version-2 database reach version 3 without being wiped by
     * the destructive fallback.
     */
    private class Migration2To3 : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nothing to migrate between these versions
        }
    }
}
