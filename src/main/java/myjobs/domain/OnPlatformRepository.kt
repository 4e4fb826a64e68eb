/*
 * Two ways to read matched jobs: a paging stream for a scrolling list, and a one-shot suspending
 * read of the first page.
 */
package myjobs.domain

import androidx.paging.PagingData
import com.dorvodex.android.ng.domain.SearchContext
import kotlinx.coroutines.flow.Flow
import onplatform.search.MatchingResultItem

/** Jobs matched to the user's profile on the platform. */
interface OnPlatformRepository {
    /**
     * Emits PagingData snapshots of matched rows for the given search context, user and site.
     */
    fun fetchPagingData(
        context: SearchContext,
        pageNo: Int,
        pageSize: Int,
        userId: String,
        siteId: String,
    ): Flow<PagingData<MatchingResultItem>>

    /** The first page of matches. */
    suspend fun fetchMatchingJobs(
        context: SearchContext,
        pageSize: Int,
        userId: String,
        siteId: String,
    ): List<MatchingResultItem>
}
