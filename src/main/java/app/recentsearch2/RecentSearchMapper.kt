/*
 * Rebuilds a RecentSearch from the stored entity's site, keyword, location and timestamps.
 */
package app.recentsearch2

import com.dorvodex.android.ng.domain.RecentSearch
import com.dorvodex.android.ng.domain.SearchTimeStamps

/** Turns a stored recent search back into the domain search; both timestamps unset gives no stamps. */
class RecentSearchMapper {
    fun toRecentSearch(entity: RecentSearchEntity): RecentSearch {
        val lastAccess = entity.lastAccessInstant
        val newSince = entity.newSinceInstant
        // Stamps need both instants. With only one of them set, for example lastAccess without
        // newSince, there are no stamps.
        val stamps = if (lastAccess != null && newSince != null) SearchTimeStamps(lastAccess = lastAccess, newSince = newSince) else null
        return RecentSearch(entity.siteId, entity.keyword, entity.location, stamps)
    }
}
