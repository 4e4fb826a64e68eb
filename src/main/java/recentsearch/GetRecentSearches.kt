/*
 * Asks the loader to fill the recent-search cache, then returns the first items from that cache,
 * up to the limit.
 */
package recentsearch

import com.dorvodex.android.ng.domain.RecentSearch
import search.cache.RecentSearchesCache

class GetRecentSearches(
    private val recentSearchStore: RecentSearchesCache,
    private val recentSearchStoreLoader: RecentSearchStoreLoader
) {
    suspend fun loadRecentSearches(recentSearchesLimit: Int): List<RecentSearch> {
        recentSearchStoreLoader.load()
        // A limit of zero returns an empty list, and a negative limit makes take throw
        // IllegalArgumentException.
        return recentSearchStore.items.take(recentSearchesLimit)
    }
}
