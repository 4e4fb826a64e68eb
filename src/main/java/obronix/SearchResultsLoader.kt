/*
 * Produces a paging flow of jobs headed by recent searches. It loads the recent-search store,
 * takes up to three cached searches and requests jobs using their keywords. Each emitted page is
 * wrapped as PagingEvent items, with those searches inserted as headers.
 */
package obronix

import androidx.paging.PagingData
import androidx.paging.insertHeaderItem
import androidx.paging.map
import app.jobs.UserRepository
import app.jobs.tracking2.CategoryItemBuilder
import recentsearch.RecentSearchStoreLoader
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.RecentSearch
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import domain.SearchRepository
import search.cache.RecentSearchesCache

class SearchResultsLoader(
    private val searchRepository: SearchRepository,
    private val userRepository: UserRepository,
    private val recentSearchStore: RecentSearchesCache,
    private val recentSearchStoreLoader: RecentSearchStoreLoader
) {

    suspend fun loadSearchResults(categoryItem: CategoryItemBuilder?): Flow<PagingData<PagingEvent>> {
        recentSearchStoreLoader.load()
        // If fewer than three items are cached, all of them are taken; if none are cached, no
        // headers are added.
        val recentSearches = recentSearchStore.items.take(3)
        val context = if (categoryItem == null) {
            SearchContext(SourcePage.SearchJobs)
        } else {
            SearchContext(categoryItem.category)
        }
        return searchRepository.getJobsPagingFlow(
            context = context,
            params = recentSearches.ifEmpty {
                listOf(RecentSearch(SearchParams(userRepository.getSiteId())))
            }.map { it.searchParams.keywords },
            siteId = userRepository.getSiteId(),
            1,
            30,
            null
        ).map {
            // The cast widens each job to PagingEvent so that header events of another subtype can
            // be inserted into the same PagingData later.
            it.map { job -> PagingEvent.Item(job) as PagingEvent }
        }.map {
            var pagingData = it
            // Inserting in reverse keeps the recent searches in their original order at the top.
            recentSearches.reversed().forEach { search ->
                pagingData = pagingData.insertHeaderItem(item = PagingEvent.RecentSearch(search))
            }
            pagingData
        }
    }

}
