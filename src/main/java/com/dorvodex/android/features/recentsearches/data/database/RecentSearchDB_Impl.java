/*
 * Backs RecentSearchDB with Room's SQLite plumbing. createOpenHelper supplies a delegate for
 * schema version 3 that creates, drops and validates the single RecentCombinedSearch table. It
 * also records the identity hash that Room uses to detect schema changes and forwards lifecycle
 * events to registered callbacks. The invalidation tracker watches that table, clearAllTables
 * empties it, and getRecentSearchDao lazily creates one RecentCombinedSearchDao bound to this
 * database for all callers.
 */
package com.dorvodex.android.features.recentsearches.data.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.recentsearch2.RecentCombinedSearchDao;
import app.recentsearch2.RecentSearchStore;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class RecentSearchDB_Impl extends RecentSearchDB {
    /**
     * Set once by getRecentSearchDao; volatile so the unlocked fast-path read sees a fully
     * constructed DAO.
     */
    private volatile RecentSearchStore recentSearchDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The delegate's version and the two hashes passed at its end let RoomOpenHelper choose
        // between creating, migrating or validating the schema on open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Room removes any full-text-search sync triggers before migrating; none are
                // declared in this schema.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // The composite primary key makes one row per keyword, location and site, so a
                // repeated search matches an existing row instead of adding a duplicate.
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS `RecentCombinedSearch` (`siteId` TEXT NOT NULL, `keyword` TEXT NOT NULL, `location` TEXT NOT NULL, `newSinceTimestamp` INTEGER NOT NULL, `lastAccessTimestamp` INTEGER NOT NULL, PRIMARY KEY(`keyword`, `location`, `siteId`))");
                // The master table row stores the identity hash so a later open can tell whether
                // the on-disk schema still matches this code.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '22e01c28fd3a3a92045316a001205b01')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // A destructive migration drops the table, then lets each callback react to the
                // lost data.
                db.execSQL("DROP TABLE IF EXISTS `RecentCombinedSearch`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // The expected columns mirror the CREATE statement; the position argument is each
                // column's place in the primary key, for example keyword 1, location 2 and siteId
                // 3, while 0 means the column is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsRecentCombinedSearch = new HashMap<String, TableInfo.Column>(5);
                _columnsRecentCombinedSearch.put("siteId",
                        new TableInfo.Column("siteId", "TEXT", true, 3, null, 1));
                _columnsRecentCombinedSearch.put("keyword",
                        new TableInfo.Column("keyword", "TEXT", true, 1, null, 1));
                _columnsRecentCombinedSearch.put("location",
                        new TableInfo.Column("location", "TEXT", true, 2, null, 1));
                _columnsRecentCombinedSearch.put("newSinceTimestamp",
                        new TableInfo.Column("newSinceTimestamp", "INTEGER", true, 0, null, 1));
                _columnsRecentCombinedSearch.put("lastAccessTimestamp",
                        new TableInfo.Column("lastAccessTimestamp", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentCombinedSearch = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentCombinedSearch = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentCombinedSearch = new TableInfo("RecentCombinedSearch", _columnsRecentCombinedSearch, _foreignKeysRecentCombinedSearch, _indicesRecentCombinedSearch);
                // The actual table layout is read back from SQLite so it can be compared with the
                // expected one.
                final TableInfo _existingRecentCombinedSearch = TableInfo.read(db, "RecentCombinedSearch");
                // Any difference in columns, keys or indices fails validation, and the message
                // prints both the expected and the found layouts.
                if (!_infoRecentCombinedSearch.equals(_existingRecentCombinedSearch)) {
                    return new RoomOpenHelper.ValidationResult(false, "RecentCombinedSearch(com.dorvodex.android.features.recentsearches.data.database.RecentSearchEntity).\n"
                            + " Expected:\n" + _infoRecentCombinedSearch + "\n" + " Found:\n" + _existingRecentCombinedSearch);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // The database reference is stored before the invalidation tracker is set up and
                // before callbacks run, so they can use this database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }
        }, "22e01c28fd3a3a92045316a001205b01", "b970353ec0678cabb0f9f1080eb51f69");
        // The file name from the configuration is used; a null name gives Room an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the actual SQLite helper, so a different factory in the
        // configuration can supply another SQLite implementation.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Room's clear: deletes every row in one transaction, then checkpoints and vacuums.
        super.assertNotMainThread();
        // The writable database is fetched before the transaction so it can be used again in the
        // finally block after the transaction ends.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `RecentCombinedSearch`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no full-text-search shadow tables and no
        // views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecentCombinedSearch");
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> handler) {
        // No automatic migrations are declared, so upgrades rely on migrations given in the
        // database configuration.
        return new ArrayList<>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The store's required converters are registered under its class, so Room can check that
        // the configuration supplies them.
        _typeConvertersMap.put(RecentSearchStore.class, RecentCombinedSearchDao.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public RecentSearchStore getRecentSearchDao() {
        // This fast path avoids locking once the DAO exists.
        if (recentSearchDao != null) {
            return recentSearchDao;
        } else {
            // Re-checking under the lock ensures every caller shares a single DAO instance.
            synchronized (this) {
                if (recentSearchDao == null) {
                    recentSearchDao = new RecentCombinedSearchDao(this);
                }
                return recentSearchDao;
            }
        }
    }
}
