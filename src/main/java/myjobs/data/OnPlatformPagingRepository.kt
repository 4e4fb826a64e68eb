/*
 * Serves on-platform matching jobs in two ways. One is a paged flow from a Pager whose factory
 * configures a fresh paging source each time. The other is a one-shot list of the first page
 * fetched directly through the shared fetcher.
 */
package myjobs.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.dorvodex.android.ng.domain.SearchContext
import kotlinx.coroutines.flow.Flow
import myjobs.domain.OnPlatformRepository
import onplatform.search.MatchingResultItem

internal class OnPlatformPagingRepository(
    private val pagingSource: OnPlatformPagingSource,
    private val matchingJobProcessor: MyJobsFetcher,
) : OnPlatformRepository {

    /**
     * The Pager calls the factory on every refresh, so each generation gets its own configured
     * source. The prefetch distance of 2 makes the Pager request the next page when access comes
     * within two items of the loaded edge.
     */
    override fun fetchPagingData(
        context: SearchContext,
        pageNo: Int,
        pageSize: Int,
        userId: String,
        siteId: String,
    ): Flow<PagingData<MatchingResultItem>> = Pager(
        config = PagingConfig(pageSize = pageSize, prefetchDistance = 2),
        pagingSourceFactory = {
            pagingSource.configure(
                userId,
                siteId,
                OnPlatformMatchingParams(context, pageNo, pageSize),
            )
        },
    ).flow

    override suspend fun fetchMatchingJobs(
        context: SearchContext,
        pageSize: Int,
        userId: String,
        siteId: String,
    ): List<MatchingResultItem> {
        val params = OnPlatformMatchingParams(context, pageNo = 1, pageSize = pageSize)
        // Page 1 is requested with savedJobs set to true, and only the first element of the fetch
        // result, the job list, is returned.
        return matchingJobProcessor.fetch(savedJobs = true, userId, siteId, params).first
    }
}
