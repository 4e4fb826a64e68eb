/*
 * Declares suspending search calls: a paged flow of results, a one-off search built from
 * SearchParams, a reload by id, and a site's job count.
 */
package domain

import androidx.paging.PagingData
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.SearchContext
import kotlinx.coroutines.flow.Flow
import app.jobs.SearchResultItem

/** Job searches against the search API; results are also cached for the job detail screens. */
interface SearchRepository {
    /** Pages of fresh jobs for the given job titles. */
    suspend fun getJobsPagingFlow(
        context: SearchContext,
        params: List<String>, siteId: String, pageNo: Int, pageSize: Int,
        searchId: String?
    ): Flow<PagingData<SearchResultItem>>

    /**
     * Runs the whole search at once and returns the JobSearch, not pages.
     */
    suspend fun search(queryParams: SearchParams, context: SearchContext): JobSearch

    /** Loads an earlier search by its id. */
    suspend fun getSearchResult(id: String, context: SearchContext): JobSearch

    suspend fun getJobCount(siteId: String): Long
}
