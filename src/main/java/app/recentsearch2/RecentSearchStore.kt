/*
 * Defines the storage contract for recent searches: a suspend lookup by site, and write and
 * observe operations that return RxJava Completable or Single. applyChanges blocks on
 * insertOrUpdate and then on delete, in that order. applyChangesAsync wraps that same blocking
 * sequence so it runs only when the returned Completable is subscribed.
 */
package app.recentsearch2

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

abstract class RecentSearchStore {
    abstract suspend fun findRecentSearch(siteId: String): List<RecentSearchEntity>

    /**
     * Open, so subclasses may replace it. If insertOrUpdate fails, blockingAwait throws, and
     * delete is never started for that call.
     */
    open fun applyChanges(newOrUpdated: RecentSearchEntity, deleted: RecentSearchEntity) {
        insertOrUpdate(newOrUpdated).blockingAwait()
        delete(deleted).blockingAwait()
    }

    /**
     * The whole update-then-delete sequence runs inside the returned Completable instead of on the calling
     * thread.
     */
    fun applyChangesAsync(newOrUpdated: RecentSearchEntity, deleted: RecentSearchEntity): Completable {
        return Completable.fromAction {
            applyChanges(newOrUpdated, deleted)
        }
    }

    abstract fun deleteAll(entities: List<RecentSearchEntity>): Completable

    abstract fun insertOrUpdate(entity: RecentSearchEntity): Completable

    abstract fun delete(entity: RecentSearchEntity): Completable

    abstract fun observeRecent(siteId: String): Single<List<RecentSearchEntity>>
}
