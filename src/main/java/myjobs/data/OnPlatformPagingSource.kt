/*
 * Loads pages of matching jobs for the Pager, using the parameter object itself as the page key.
 * The repository gets a configured instance from configure, which holds the user, site and
 * starting params. Each load runs on the IO dispatcher and falls back to the starting params when
 * the key is null. It fetches through the shared fetcher and derives the neighbouring keys from
 * the response's page metadata.
 */
package myjobs.data

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.dispatch.DispatcherProvider
import com.dorvodex.android.features.onplatform.data.model.OnPlatformMatchingResponse
import kotlin.math.ceil
import kotlinx.coroutines.withContext
import onplatform.search.MatchingResultItem

internal class OnPlatformPagingSource(
    private val dispatcher: DispatcherProvider,
    private val matchingJobProcessor: MyJobsFetcher,
) : PagingSource<OnPlatformMatchingParams, MatchingResultItem>() {
    private var cachedPages: List<MatchingResultItem>? = null

    /**
     * Set by configure, and read only on the initial load, because the Pager passes a null key
     * there.
     */
    private lateinit var param: OnPlatformMatchingParams
    private var userId: String = ""
    private var siteId: String = ""

    override suspend fun load(loadParams: LoadParams<OnPlatformMatchingParams>): LoadResult<OnPlatformMatchingParams, MatchingResultItem> {
        return withContext(dispatcher.io()) {
            try {
                val internalParams = loadParams.key ?: param

                val isFirstPage = cachedPages == null
                val (jobs, matchingResponse) = matchingJobProcessor.fetch(
                    savedJobs = isFirstPage,
                    userId = userId,
                    siteId = siteId,
                    params = internalParams,
                )

                // Any other response type throws here, and the catch below turns that into an
                // error result.
                val response = matchingResponse as OnPlatformMatchingResponse
                val metaData = response.page
                // The page count rounds up, so 45 results at size 20 gives ceil(2.25) = 3 pages,
                // while 0 results gives 0 pages and therefore no next key.
                val pageCount = ceil(metaData.resultCount.toDouble().div(metaData.pageSize)).toInt()

                LoadResult.Page(
                    nextKey = if (metaData.page < pageCount) {
                        internalParams.copy(pageNo = internalParams.pageNo + 1)
                    } else {
                        null
                    },
                    prevKey = when (internalParams.pageNo) {
                        // Page numbers start at 1, so page 1 has no previous key and every later
                        // page steps back by one.
                        1 -> null
                        else -> internalParams.copy(pageNo = internalParams.pageNo - 1)
                    },
                    data = jobs,
                )
            } catch (ex: Exception) {
                // Fetch, network and cast failures all become an error result, which the Pager
                // shows as a load error instead of crashing.
                LoadResult.Error(ex)
            }
        }
    }

    /**
     * Rebuilds the key of the page closest to the anchor. If that page's previous key is page 2,
     * its own key is page 3. If it has only a next key, say page 4, its own key is page 3.
     */
    override fun getRefreshKey(state: PagingState<OnPlatformMatchingParams, MatchingResultItem>): OnPlatformMatchingParams? {
        val anchorPosition = state.anchorPosition ?: return null
        val previousKey = state.closestPageToPosition(anchorPosition)?.prevKey
        val nextKey = state.closestPageToPosition(anchorPosition)?.nextKey
        return when {
            previousKey != null -> previousKey.copy(pageNo = previousKey.pageNo + 1)
            nextKey != null -> nextKey.copy(pageNo = nextKey.pageNo - 1)
            else -> null
        }
    }

    /**
     * Returns a new source with these settings, so the repository's factory hands the pager a new
     * instance each time, as a refresh needs.
     */
    fun configure(userId: String, siteId: String, param: OnPlatformMatchingParams) =
        OnPlatformPagingSource(dispatcher, matchingJobProcessor).apply {
            this.param = param
            this.userId = userId
            this.siteId = siteId
        }
}
