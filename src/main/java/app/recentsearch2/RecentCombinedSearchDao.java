package app.recentsearch2;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import u4.j_2;
import u4.k_2;
import u4.s_2;
import u4.v_2;
import u4.w_2;

import w4.a_2;

/**
 * Stores recent searches in RecentCombinedSearch, keyed by siteId, keyword and location. Writes
 * return a lazy Tj.b_2, so nothing touches the database until that value is run.
 */
public final class RecentCombinedSearchDao extends RecentSearchStore {
    private final s_2 database;
    private final k_2 insertionAdapter;
    private final j_2 deletionAdapter;

    public RecentCombinedSearchDao(s_2 database) {
        super();
        this.database = database;
        // INSERT OR REPLACE means saving an existing key overwrites that row instead of failing.
        this.insertionAdapter = new k_2(database) {
            @Override  // u4.k_2
            protected String e() {
                return "INSERT OR REPLACE INTO `RecentCombinedSearch` (`siteId`,`keyword`,`location`,`newSinceTimestamp`,`lastAccessTimestamp`) VALUES (?,?,?,?,?)";
            }

            @Override  // u4.k_2
            protected void i(y4.k_2 statement, Object value) {
                this.bind(statement, ((RecentSearchEntity)value));
            }

            // The bind indexes follow the column order in the INSERT statement: siteId, keyword,
            // location, then the two timestamps as longs.
            protected void bind(y4.k_2 statement, RecentSearchEntity entity) {
                statement.b0(1, entity.getSiteId());
                statement.b0(2, entity.getKeyword());
                statement.b0(3, entity.getLocation());
                statement.I0(4, entity.getNewSinceTimestamp());
                statement.I0(5, entity.getLastAccessTimestamp());
            }
        };
        // Deletes match on the key columns only, so the timestamps of the entity passed in do not
        // matter.
        this.deletionAdapter = new j_2(database) {
            @Override  // u4.j_2
            protected String e() {
                return "DELETE FROM `RecentCombinedSearch` WHERE `keyword` = ? AND `location` = ? AND `siteId` = ?";
            }

            @Override  // u4.j_2
            protected void i(y4.k_2 statement, Object value) {
                this.bind(statement, ((RecentSearchEntity)value));
            }

            // The bind order here is keyword, location, siteId, matching the WHERE clause rather
            // than the insert order.
            protected void bind(y4.k_2 statement, RecentSearchEntity entity) {
                statement.b0(1, entity.getKeyword());
                statement.b0(2, entity.getLocation());
                statement.b0(3, entity.getSiteId());
            }
        };
    }

    static s_2 getDatabase(RecentCombinedSearchDao dao) {
        return dao.database;
    }

    static j_2 getDeletionAdapter(RecentCombinedSearchDao dao) {
        return dao.deletionAdapter;
    }

    static k_2 getInsertionAdapter(RecentCombinedSearchDao dao) {
        return dao.insertionAdapter;
    }

    /**
     * No type converters are needed because every column is a string or a long.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Tj.b_2 delete(RecentSearchEntity entity) {
        Callable callable = new Callable() {
            public Void run() {
                // The write runs inside a transaction. The call in finally always runs, even when
                // the delete throws, and the success call is reached only if the delete finishes.
                RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).e();
                try {
                    RecentCombinedSearchDao.getDeletionAdapter(RecentCombinedSearchDao.this).j(entity);
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).C();
                }
                finally {
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).i();
                }
                return null;
            }

            @Override
            public Object call() {
                return this.run();
            }
        };
        return Tj.b_2.k(callable);
    }

    @Override
    public Tj.b_2 deleteAll(List recentEntries) {
        Callable callable = new Callable() {
            public Void run() {
                RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).e();
                try {
                    // All entries are deleted in one transaction, so a failure partway through
                    // skips the success call before the transaction closes.
                    RecentCombinedSearchDao.getDeletionAdapter(RecentCombinedSearchDao.this).k(recentEntries);
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).C();
                }
                finally {
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).i();
                }
                return null;
            }

            @Override
            public Object call() {
                return this.run();
            }
        };
        return Tj.b_2.k(callable);
    }

    @Override
    public void applyChanges(RecentSearchEntity toDelete, RecentSearchEntity toInsert) {
        // The delete and insert done by the superclass share one transaction, so a failure between
        // them does not leave only one of them applied.
        this.database.e();
        try {
            super.applyChanges(toDelete, toInsert);
            this.database.C();
        }
        finally {
            this.database.i();
        }
    }

    @Override
    public Tj.s_2 observeRecent(String siteId) {
        // Sorting by rowid DESC lists the most recently written rows first. Because INSERT OR
        // REPLACE writes a new row, a re-saved search moves to the front.
        String sql = "SELECT * FROM RecentCombinedSearch WHERE siteId = ? ORDER BY rowid DESC";
        v_2 query = v_2.c(sql, 1);
        query.b0(1, siteId);
        Callable callable = new Callable() {
            public List load() {
                Cursor cursor = w4.b_2.c(RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this), query, false, null);
                try {
                    int siteIdIndex = a_2.e(cursor, "siteId");
                    int keywordIndex = a_2.e(cursor, "keyword");
                    int locationIndex = a_2.e(cursor, "location");
                    int newSinceIndex = a_2.e(cursor, "newSinceTimestamp");
                    int lastAccessIndex = a_2.e(cursor, "lastAccessTimestamp");
                    // The list is sized from the cursor count; an unknown siteId gives an empty
                    // list, not null.
                    ArrayList results = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        RecentSearchEntity entity = new RecentSearchEntity(cursor.getString(siteIdIndex), cursor.getString(keywordIndex), cursor.getString(locationIndex), cursor.getLong(newSinceIndex), cursor.getLong(lastAccessIndex));
                        results.add(entity);
                    }
                    return results;
                }
                finally {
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
                query.i();
            }
        };
        return w_2.a(callable);
    }

    @Override
    public Object findRecentSearch(String siteId, kotlin.coroutines.Continuation continuation) {
        // Unlike observeRecent, this sorts by rowid in ascending order, so the oldest row comes
        // first.
        String sql = "SELECT * FROM RecentCombinedSearch WHERE siteId = ? ORDER BY rowid";
        v_2 query = v_2.c(sql, 1);
        query.b0(1, siteId);
        // The cancellation signal lets the caller's continuation stop the running query.
        CancellationSignal cancellationSignal = w4.b_2.a();
        Callable callable = new Callable() {
            public List load() {
                Cursor cursor = w4.b_2.c(RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this), query, false, null);
                try {
                    int siteIdIndex = a_2.e(cursor, "siteId");
                    int keywordIndex = a_2.e(cursor, "keyword");
                    int locationIndex = a_2.e(cursor, "location");
                    int newSinceIndex = a_2.e(cursor, "newSinceTimestamp");
                    int lastAccessIndex = a_2.e(cursor, "lastAccessTimestamp");
                    ArrayList results = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        RecentSearchEntity entity = new RecentSearchEntity(cursor.getString(siteIdIndex), cursor.getString(keywordIndex), cursor.getString(locationIndex), cursor.getLong(newSinceIndex), cursor.getLong(lastAccessIndex));
                        results.add(entity);
                    }
                    return results;
                }
                finally {
                    cursor.close();
                    // This query runs only once, so it is released right after its single read.
                    query.i();
                }
            }

            @Override
            public Object call() {
                return this.load();
            }
        };
        return u4.f_2.a(this.database, false, cancellationSignal, callable, continuation);
    }

    @Override
    public Tj.b_2 insertOrUpdate(RecentSearchEntity entity) {
        Callable callable = new Callable() {
            public Void run() {
                RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).e();
                try {
                    // Inserting also updates, because the statement is INSERT OR REPLACE.
                    RecentCombinedSearchDao.getInsertionAdapter(RecentCombinedSearchDao.this).j(entity);
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).C();
                }
                finally {
                    RecentCombinedSearchDao.getDatabase(RecentCombinedSearchDao.this).i();
                }
                return null;
            }

            @Override
            public Object call() {
                return this.run();
            }
        };
        return Tj.b_2.k(callable);
    }
}
