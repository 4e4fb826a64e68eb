/*
 * Brings the recent-search cache up to date on request. load reads the cache's state, picks which
 * searches to send, waits for refreshJobCounts and writes its result back as the cache's items. A
 * private await bridges the RxJava Single into the coroutine.
 */
package recentsearch

import app.core.SettingsStore
import app.recentsearch.RecentSearchRepository
import io.reactivex.rxjava3.core.Single
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import search.cache.RecentSearchesCache

/**
 * Fills the recent-search cache from the stored searches of the current site when the cache has
 * expired, or refreshes the job counts of the cached searches when only those have expired; the
 * counts come from the repository's batch count. Ready data is left as it is.
 */
class RecentSearchStoreLoader(
    private val recentSearchStore: RecentSearchesCache,
    private val recentSearchRepository: RecentSearchRepository,
) {
    suspend fun load() {
        // This when is an expression over DataState, so it must be exhaustive: a new state will
        // not compile until it is handled here.
        val searches = when (recentSearchStore.state) {
            RecentSearchesCache.DataState.DataExpired -> recentSearchRepository.getRecentSearches(SettingsStore.siteId)
            RecentSearchesCache.DataState.JobCountExpired -> recentSearchStore.items
            RecentSearchesCache.DataState.DataReady -> return
        }
        // If the Single fails, await rethrows its error out of load, and the cache keeps its old
        // items.
        recentSearchStore.items = recentSearchRepository.refreshJobCounts(searches).await()
    }

    private suspend fun <T : Any> Single<T>.await(): T = suspendCancellableCoroutine { continuation ->
        val subscription = subscribe({ continuation.resume(it) }, { continuation.resumeWithException(it) })
        // Cancelling the calling coroutine disposes the subscription, so no result is delivered
        // after cancellation.
        continuation.invokeOnCancellation { subscription.dispose() }
    }
}
