package recentsearch

import app.core.SettingsStore
import app.recentsearch.RecentSearchRepository
import search.cache.RecentSearchesCache

/**
 * Fills the recent-search cache from the stored searches of the current site when the cache has
 * expired; ready data is left as it is.
 */
class RecentSearchStoreLoader(
    private val recentSearchStore: RecentSearchesCache,
    private val recentSearchRepository: RecentSearchRepository,
) {
    suspend fun load() {
        if (recentSearchStore.state == RecentSearchesCache.DataState.DataExpired) {
            recentSearchStore.items = recentSearchRepository.getRecentSearches(SettingsStore.siteId)
        }
    }
}
