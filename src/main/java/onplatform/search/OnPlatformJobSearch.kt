/*
 * Searches for on-platform matches. It first counts the search in the user metrics, then fetches
 * the first page of up to 30 results for the current site.
 */
package onplatform.search

import app.jobs.UserRepository
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import app.jobs.SearchMetricsSource as UserMetricsRepository
import myjobs.domain.OnPlatformRepository

class OnPlatformJobSearch(
    private val onPlatformMatchingRepository: OnPlatformRepository,
    private val userRepository: UserRepository,
    private val userMetricsRepository: UserMetricsRepository,
) {
    suspend fun searchOnPlatform(query: String) = run {
        // The count is taken before the fetch, so a search whose fetch fails is still counted.
        userMetricsRepository.incrementMatchesCount()

        // The query string is passed as userId, and only page 1 is requested.
        onPlatformMatchingRepository.fetchPagingData(
            context = SearchContext(sourcePage = SourcePage.OnPlatformMatches),
            pageNo = 1,
            pageSize = 30,
            userId = query,
            siteId = userRepository.getSiteId(),
        )
    }
}
