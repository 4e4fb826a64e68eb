/*
 * Maps RecentSearchEntity rows to and from SQLite through Room. The constructor builds two
 * statement adapters over one shared RoomDatabase: an INSERT OR REPLACE over all five columns and
 * a DELETE matched on all three key columns. delete, deleteAll and insertOrUpdate each wrap a
 * single adapter call in its own transaction inside a Callable. applyChanges instead runs at once,
 * on the caller's thread, inside one transaction. Reads come in two forms: observeRecent yields a
 * Single of rows in descending rowid order, and findRecentSearch runs a suspending read through
 * CoroutinesRoom in ascending rowid order.
 */
package app.recentsearch2;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * Stores recent searches in RecentCombinedSearch, keyed by siteId, keyword and location. Writes
 * return a lazy Completable, so nothing touches the database until that value is run.
 */
public final class RecentCombinedSearchDao extends RecentSearchStore {
    /**
     * Shared by both adapters and every query; the callables reach it through the static getters
     * below.
     */
    private final RoomDatabase database;
    /**
     * Holds one precompiled insert statement that Room reuses across calls.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    public RecentCombinedSearchDao(RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override  // EntityInsertionAdapter
            protected String createQuery() {
                // On a constraint conflict the old row is replaced instead of the insert failing;
                // the placeholder order must match bind indices 1 to 5 below.
                return "INSERT OR REPLACE INTO `RecentCombinedSearch` (`siteId`,`keyword`,`location`,`newSinceTimestamp`,`lastAccessTimestamp`) VALUES (?,?,?,?,?)";
            }

            @Override  // EntityInsertionAdapter
            protected void bind(SupportSQLiteStatement statement, Object value) {
                // Room hands entities over as Object; the cast selects the typed overload, so a
                // non-RecentSearchEntity value throws ClassCastException.
                this.bind(statement, ((RecentSearchEntity)value));
            }

            protected void bind(SupportSQLiteStatement statement, RecentSearchEntity entity) {
                statement.bindString(1, entity.getSiteId());
                statement.bindString(2, entity.getKeyword());
                statement.bindString(3, entity.getLocation());
                statement.bindLong(4, entity.getNewSinceTimestamp());
                statement.bindLong(5, entity.getLastAccessTimestamp());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override  // EntityDeletionOrUpdateAdapter
            protected String createQuery() {
                // Placeholder order here is keyword, location, siteId, which differs from the
                // insert; the bind below must follow this order, e.g. siteId goes to index 3 here
                // but index 1 in the insert.
                return "DELETE FROM `RecentCombinedSearch` WHERE `keyword` = ? AND `location` = ? AND `siteId` = ?";
            }

            @Override  // EntityDeletionOrUpdateAdapter
            protected void bind(SupportSQLiteStatement statement, Object value) {
                this.bind(statement, ((RecentSearchEntity)value));
            }

            protected void bind(SupportSQLiteStatement statement, RecentSearchEntity entity) {
                statement.bindString(1, entity.getKeyword());
                statement.bindString(2, entity.getLocation());
                statement.bindString(3, entity.getSiteId());
            }
        };
    }

    /**
     * Package-level accessors that the anonymous callables use to reach this instance's private
     * fields.
     */
    static RoomDatabase getDatabase(RecentCombinedSearchDao dao) {
        return dao.database;
    }

    static EntityDeletionOrUpdateAdapter getDeletionAdapter(RecentCombinedSearchDao dao) {
        return dao.deletionAdapter;
    }

    static EntityInsertionAdapter getInsertionAdapter(RecentCombinedSearchDao dao) {
        return dao.insertionAdapter;
    }

    /**
     * Empty because every column maps directly to a string or long, so no type converters are
     * needed.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Completable delete(RecentSearchEntity entity) {
        // The body runs only when the Completable is subscribed, and each new subscription runs it
        // again.
        Callable callable = new Callable() {
            public Void run() {
                // If handle throws, setTransactionSuccessful is skipped, so endTransaction in the
                // finally block rolls the delete back.
                RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).beginTransaction();
                try {
                    // Deletes the row matching the entity's three key values; a missing row
                    // changes nothing and raises no error.
                    RecentCombinedSearchDao.getDeletionAdapter(RecentCombinedSearchDao.this).handle(entity);
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).setTransactionSuccessful();
                }
                finally {
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).endTransaction();
                }
                // Void callable; Completable.fromCallable discards the null and only signals
                // completion or the thrown error.
                return null;
            }

            @Override
            public Object call() {
                return this.run();
            }
        };
        return Completable.fromCallable(callable);
    }

    @Override
    public Completable deleteAll(List recentEntries) {
        Callable callable = new Callable() {
            public Void run() {
                RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).beginTransaction();
                try {
                    // Runs the delete once per element inside this one transaction, so all rows go
                    // or none do; an empty list commits with no change.
                    RecentCombinedSearchDao.getDeletionAdapter(RecentCombinedSearchDao.this).handleMultiple(recentEntries);
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).setTransactionSuccessful();
                }
                finally {
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).endTransaction();
                }
                return null;
            }

            @Override
            public Object call() {
                return this.run();
            }
        };
        return Completable.fromCallable(callable);
    }

    @Override
    public void applyChanges(RecentSearchEntity toDelete, RecentSearchEntity toInsert) {
        // Runs synchronously on the calling thread; the transaction makes the inherited
        // delete-and-insert commit together or roll back together if it throws.
        this.database.beginTransaction();
        try {
            super.applyChanges(toDelete, toInsert);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Single observeRecent(String siteId) {
        // Highest rowid comes first, the reverse of findRecentSearch.
        String sql = "SELECT * FROM RecentCombinedSearch WHERE siteId = ? ORDER BY rowid DESC";
        // Takes a pooled query with one argument slot, filled at index 1 with siteId.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindString(1, siteId);
        Callable callable = new Callable() {
            public List load() {
                // Reads on whichever thread subscribes; false skips copying the cursor and null
                // passes no cancellation signal.
                Cursor cursor = DBUtil.query(RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this), query, false, null);
                try {
                    // Each index is resolved once before the loop; a missing column throws
                    // IllegalArgumentException.
                    int siteIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "siteId");
                    int keywordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keyword");
                    int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
                    int newSinceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newSinceTimestamp");
                    int lastAccessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAccessTimestamp");
                    // Presized to the row count; no rows gives an empty list, not null.
                    ArrayList results = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        RecentSearchEntity entity = new RecentSearchEntity(cursor.getString(siteIdIndex), cursor.getString(keywordIndex), cursor.getString(locationIndex), cursor.getLong(newSinceIndex), cursor.getLong(lastAccessIndex));
                        results.add(entity);
                    }
                    return results;
                }
                finally {
                    // Closed in finally so a failed row read does not leak the cursor.
                    cursor.close();
                }
            }

            @Override
            public Object call() {
                return this.load();
            }

            // The query stays in use for every re-run of the stream, so it is released only here.
            @Override
            protected void finalize() {
                query.release();
            }
        };
        return Single.fromCallable(callable);
    }

    @Override
    public Object findRecentSearch(String siteId, kotlin.coroutines.Continuation continuation) {
        // Ascending rowid here, the opposite of observeRecent.
        String sql = "SELECT * FROM RecentCombinedSearch WHERE siteId = ? ORDER BY rowid";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindString(1, siteId);
        // This signal is handed to CoroutinesRoom.execute along with the callable.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        Callable callable = new Callable() {
            public List load() {
                Cursor cursor = DBUtil.query(RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this), query, false, null);
                try {
                    int siteIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "siteId");
                    int keywordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keyword");
                    int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
                    int newSinceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newSinceTimestamp");
                    int lastAccessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAccessTimestamp");
                    ArrayList results = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        RecentSearchEntity entity = new RecentSearchEntity(cursor.getString(siteIdIndex), cursor.getString(keywordIndex), cursor.getString(locationIndex), cursor.getLong(newSinceIndex), cursor.getLong(lastAccessIndex));
                        results.add(entity);
                    }
                    return results;
                }
                finally {
                    cursor.close();
                    // Released after the single run, so this callable must not execute a second
                    // time.
                    query.release();
                }
            }

            @Override
            public Object call() {
                return this.load();
            }
        };
        // false means no wrapping transaction; the result arrives through the continuation, and
        // the returned Object may be the suspension marker instead of the list.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }

    @Override
    public Completable insertOrUpdate(RecentSearchEntity entity) {
        Callable callable = new Callable() {
            public Void run() {
                RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).beginTransaction();
                try {
                    // Uses the INSERT OR REPLACE statement, so an entity whose key already exists
                    // overwrites that row.
                    RecentCombinedSearchDao.getInsertionAdapter(RecentCombinedSearchDao.this).insert(entity);
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).setTransactionSuccessful();
                }
                finally {
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).endTransaction();
                }
                return null;
            }

            @Override
            public Object call() {
                return this.run();
            }
        };
        // Lazy like the other writes: the insert happens on subscription, and each subscription
        // inserts again.
        return Completable.fromCallable(callable);
    }
}
