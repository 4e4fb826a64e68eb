/*
 * Fetches matching jobs for the current user and returns only the job entries. Any failure inside
 * the fetch, including a missing user id, becomes an empty list.
 */
package jobs.recommendations

import app.jobs.SearchResultItem
import app.jobs.UserRepository
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import myjobs.domain.OnPlatformRepository
import onplatform.search.MatchingResultItem

class RecommendedJobsLoader(
    private val userRepository: UserRepository,
    private val onPlatformMatchingRepository: OnPlatformRepository,
) {
    suspend fun loadRecommendedJobs(
        jobCount: Int,
        sourcePage: SourcePage,
    ): List<SearchResultItem> {
        // A non-positive jobCount throws here, outside runCatching, so it reaches the caller
        // instead of becoming an empty list.
        require(jobCount > 0) { "jobCount must be greater than 0" }

        return runCatching {
            val result = onPlatformMatchingRepository.fetchMatchingJobs(
                context = SearchContext(sourcePage),
                pageSize = jobCount,
                userId = requireNotNull(userRepository.getUserId()) { "userId must not be blank" },
                siteId = userRepository.getSiteId()
            )

            // Matching items that are not jobs are dropped, so the list can be shorter than
            // jobCount.
            return@runCatching result.filterIsInstance<MatchingResultItem.JobResult>().map { it.jobData }
        }.getOrElse { emptyList() }
    }
}
