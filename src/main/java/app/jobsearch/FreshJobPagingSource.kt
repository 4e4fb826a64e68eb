/*
 * Loads pages of a job feed for the Paging library, keyed by FreshJobParams whose pageNo moves up
 * or down by one per page. Each load builds a request from the key's recent searches, fetches the
 * feed for its siteId and writes the raw response into both caches. It then maps the response to
 * search results, sends an analytics event and returns the items as a page. The first load has no
 * key, so withParams must be called beforehand to set the starting parameters.
 */
package app.jobsearch

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.jobs.cache.JobCache
import app.jobs.cache.JobEngagementCache
import app.search.mapping.JobSearchMapper
import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.features.search.data.network.JobFeedRequestAttributes
import com.dorvodex.android.features.search.data.network.JobFeedRequestBody
import com.dorvodex.android.features.search.data.network.JobSearchService
import com.dorvodex.android.features.search.data.network.Query
import app.jobs.SearchResultItem

class FreshJobPagingSource(
    private val service: JobSearchService,
    private val jobContentStore: JobCache,
    private val userParamStore: JobEngagementCache,
    private val jobSearchConverter: JobSearchMapper
) : PagingSource<FreshJobParams, SearchResultItem>() {
    /**
     * Starting key, used only when Paging passes no key. Reading it before withParams runs throws,
     * and that exception is returned as LoadResult.Error.
     */
    private lateinit var param: FreshJobParams

    override suspend fun load(loadParams: LoadParams<FreshJobParams>): LoadResult<
        FreshJobParams,
        SearchResultItem
    > {
        return try {
            val param = loadParams.key ?: this.param

            val queries = param.params.map { Query.from(it) }
            val request = JobFeedRequestBody(
                JobFeedRequestAttributes(
                    queries = queries,
                    page = param.pageNo,
                    pageSize = param.pageSize,
                    searchId = param.searchId
                )
            )
            val response = service.getJobFeed(
                siteId = param.siteId,
                body = request
            )

            // Both caches receive the raw response before mapping, so they are filled even if
            // mapping or tracking later fails.
            jobContentStore.putSearchResults(response)
            userParamStore.putSearchResults(response)
            val mappedResponse = jobSearchConverter.toSearchResult(param.context, response)
            Analytica.SearchEvent(mappedResponse).track()

            val data = mappedResponse.searchResultItems

            LoadResult.Page(
                data = data,
                prevKey = if (param.pageNo <= 1) null else param.copy(pageNo = param.pageNo - 1),
                nextKey = if (response.data.isEmpty()) {
                    null
                } else {
                    param.copy(pageNo = param.pageNo + 1)
                }
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Rebuilds the anchor page's own key from a neighbour: prevKey 3 plus one gives 4, or, with no
     * prevKey, nextKey 5 minus one gives 4. Null with no anchor lets Paging start again from the
     * withParams key.
     */
    override fun getRefreshKey(state: PagingState<FreshJobParams, SearchResultItem>): FreshJobParams? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.let { prevKey ->
                prevKey.copy(pageNo = prevKey.pageNo + 1)
            } ?: anchorPage?.nextKey?.let { nextKey ->
                nextKey.copy(pageNo = nextKey.pageNo - 1)
            }
        }
    }

    /**
     * Returns the same instance so it can be chained where the source is created.
     */
    fun withParams(param: FreshJobParams): FreshJobPagingSource {
        this.param = param
        return this
    }
}
