/*
 * Keeps a per-site list of recent job searches in a local store and adds live job counts from a
 * batch count service. Stored entities become domain searches through the mapper, and domain
 * searches go back to entities through toEntity for delete, replace and save.
 * observeRecentSearches emits each stored list twice: first as read, then after fetchJobCounts has
 * merged counts from one batch request. If that request fails, the second emission is the
 * unchanged list. Merging pairs counts with searches by position, so the response must list counts
 * in request order.
 */
package app.recentsearch

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.jobsearch.SearchQueryMapper
import app.recentsearch2.RecentSearchEntity
import app.recentsearch2.RecentSearchStore
import app.recentsearch2.RecentSearchMapper
import app.rxutil.toSubscription
import com.dorvodex.android.features.recentsearches.data.network.BatchJobCountRequestAttributes
import com.dorvodex.android.features.recentsearches.data.network.BatchJobCountRequestBody
import com.dorvodex.android.features.recentsearches.data.network.BatchJobCountService
import com.dorvodex.android.features.recentsearches.data.network.JobBatchCountAttributes
import com.dorvodex.android.features.recentsearches.data.network.JobBatchCountResponseBody
import com.dorvodex.android.features.search.data.network.Query
import com.dorvodex.android.ng.domain.RecentSearch
import com.dorvodex.android.ng.domain.SearchFreshness

class RecentSearchRepositoryImpl(
    private val recentSearchDao: RecentSearchStore,
    private val batchJobCountService: BatchJobCountService,
    private val recentSearchMapper: RecentSearchMapper,
    private val searchQueryMapper: SearchQueryMapper,
) : RecentSearchRepository {

    private fun List<RecentSearchEntity>.toRecentSearches(): List<RecentSearch> {
        return map { recentSearch ->
            recentSearchMapper.toRecentSearch(recentSearch)
        }
    }

    private fun RecentSearch.toEntity(): RecentSearchEntity {
        // Only NewJobs freshness carries timestamps; any other freshness stores 0 for both, so a
        // search with default freshness is saved with newSinceTimestamp 0 and lastAccessTimestamp
        // 0.
        val newJobsTimeStamps = searchParams.freshness.let { it as? SearchFreshness.NewJobs }?.timeStamps
        return RecentSearchEntity(
            siteId = searchParams.siteId,
            keyword = searchParams.keywords,
            location = searchParams.location,
            newSinceTimestamp = newJobsTimeStamps?.newSince?.epochSecond ?: 0,
            lastAccessTimestamp = newJobsTimeStamps?.lastAccess?.epochSecond ?: 0,
        )
    }

    private fun buildBatchJobCountBody(searches: List<RecentSearch>): BatchJobCountRequestBody {
        val queries = searches.map { Query.from(it) }
        return BatchJobCountRequestBody(BatchJobCountRequestAttributes(queries))
    }

    /**
     * zip stops at the shorter list: with 3 searches and 2 counts, only the first 2 searches are
     * returned, each with its new count. An error thrown here, including from the cast, is caught
     * by onErrorReturnItem in fetchJobCounts.
     */
    private fun mergeJobCounts(currentSearches: List<RecentSearch>, response: JobBatchCountResponseBody): List<RecentSearch> {
        return (response.data.attributes as JobBatchCountAttributes).counts
            .zip(currentSearches)
            .map { (jobCount, currentSearch) ->
                currentSearch.copy(jobCount = jobCount.count)
            }
    }

    private fun fetchJobCounts(currentSearches: List<RecentSearch>): Single<List<RecentSearch>> {
        // An empty list is returned as is, with no network call.
        return when (currentSearches.isEmpty()) {
            true -> Single.just(currentSearches)
            // All queries go in one request under the first search's site id; the lists from
            // observeRecentSearches all come from a single site.
            false -> batchJobCountService.getBatchJobCountDeprecated(
                currentSearches.first().searchParams.siteId,
                buildBatchJobCountBody(currentSearches),
            )
                .map { response -> mergeJobCounts(currentSearches, response) }
                // on failure, fall back to the searches without updated counts
                .onErrorReturnItem(currentSearches)
        }
    }

    /**
     * Each store emission starts a new count request. flatMap does not cancel an earlier request,
     * so its counted list can still arrive after a newer stored list.
     */
    override fun observeRecentSearches(siteId: String): Observable<List<RecentSearch>> {
        return recentSearchDao.observeRecent(siteId)
            .map { recentSearchesEntity ->
                recentSearchesEntity.toRecentSearches()
            }.toObservable()
            .flatMap { recentSearches ->
                // stored searches first, then the same searches with fresh job counts
                Observable.just(recentSearches).concatWith(fetchJobCounts(recentSearches))
            }
            // work on the io scheduler, deliver on the main thread
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads once, without job counts, and runs on the caller's coroutine context.
     */
    override suspend fun getRecentSearches(siteId: String): List<RecentSearch> {
        return recentSearchDao.findRecentSearch(siteId).map { recentSearchMapper.toRecentSearch(it) }
    }

    override fun deleteRecentSearch(recentSearch: RecentSearch): Disposable {
        return recentSearchDao.delete(recentSearch.toEntity()).toSubscription()
    }

    override fun deleteRecentSearches(drop: List<RecentSearch>): Completable {
        // Each search is turned into an entity with toEntity, so its freshness decides the
        // timestamps sent to the store.
        val keyes = drop.map { it.toEntity() }
        return recentSearchDao.deleteAll(keyes)
    }

    /**
     * The added and deleted entities go to the store in a single call rather than as separate
     * insert and delete calls.
     */
    override fun replaceRecentSearch(added: RecentSearch, deleted: RecentSearch): Disposable {
        return recentSearchDao.applyChangesAsync(added.toEntity(), deleted.toEntity()).toSubscription()
    }

    override fun saveRecentSearch(recentSearch: RecentSearch): Disposable {
        return recentSearchDao.insertOrUpdate(recentSearch.toEntity()).toSubscription()
    }

    /**
     * Uses the same fallback as the observe path, so on failure the caller gets its own list back
     * with the old counts.
     */
    override fun refreshJobCounts(current: List<RecentSearch>): Single<List<RecentSearch>> {
        return fetchJobCounts(current).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
