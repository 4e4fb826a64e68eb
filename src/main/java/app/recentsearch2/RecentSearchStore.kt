package app.recentsearch2

import Tj.b_2
import Tj.s_2

abstract class RecentSearchStore {
    abstract suspend fun findRecentSearch(siteId: String): RecentSearchEntity?

    open fun applyChanges(newOrUpdated: RecentSearchEntity, deleted: RecentSearchEntity) {
        // Both steps block on the current thread, and the delete runs only after the insert or
        // update has finished.
        insertOrUpdate(newOrUpdated).d()
        delete(deleted).d()
    }

    /**
     * The whole update-then-delete sequence runs inside the returned b_2 instead of on the calling
     * thread.
     */
    fun applyChangesAsync(newOrUpdated: RecentSearchEntity, deleted: RecentSearchEntity): b_2 {
        return b_2.j {
            applyChanges(newOrUpdated, deleted)
        }
    }

    abstract fun deleteAll(entities: List<RecentSearchEntity>): b_2

    abstract fun insertOrUpdate(entity: RecentSearchEntity): b_2

    abstract fun delete(entity: RecentSearchEntity): b_2

    abstract fun observeRecent(siteId: String): s_2
}
