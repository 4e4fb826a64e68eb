package recentsearch

import search.cache.RecentSearchesCache
import search.loader.RecentSearchStoreLoader

class GetRecentSearches(
    private val recentSearchStore: RecentSearchesCache,
    private val recentSearchStoreLoader: RecentSearchStoreLoader
) {
    /**
     * Loads the store before reading it, so the cache reflects persisted searches; returns at most
     * recentSearchesLimit entries, in the cache's order.
     */
    suspend fun loadRecentSearches(recentSearchesLimit: Int): List<String> {
        recentSearchStoreLoader.load()
        return recentSearchStore.state.take(recentSearchesLimit)
    }
}
