/*
 * Mixes RxJava and coroutines. observeRecentSearches streams a site's list, while
 * getRecentSearches reads it once. deleteRecentSearches returns a Completable for the caller to
 * subscribe to; the other writes return a Disposable, meaning they are already under way.
 */
package app.recentsearch

import com.dorvodex.android.ng.domain.RecentSearch
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/** The recent searches stored on the device, per site, with their current job counts. */
interface RecentSearchRepository {
    /** The site's recent searches, emitted again once their job counts have been refreshed. */
    fun observeRecentSearches(siteId: String): Observable<List<RecentSearch>>

    suspend fun getRecentSearches(siteId: String): List<RecentSearch>

    fun deleteRecentSearch(recentSearch: RecentSearch): Disposable

    fun deleteRecentSearches(drop: List<RecentSearch>): Completable

    fun replaceRecentSearch(added: RecentSearch, deleted: RecentSearch): Disposable

    fun saveRecentSearch(recentSearch: RecentSearch): Disposable

    /**
     * Takes the current list and gives it back with refreshed job counts.
     */
    fun refreshJobCounts(current: List<RecentSearch>): Single<List<RecentSearch>>
}
