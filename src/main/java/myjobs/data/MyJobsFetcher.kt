/*
 * Requests matching jobs and, when asked, saved jobs concurrently inside one coroutineScope,
 * caching each response. It returns the mapped matching jobs paired with the raw response. If
 * either request throws, the scope cancels the other and fetch rethrows.
 */
package myjobs.data

import app.jobs.cache.JobCache
import app.jobs.cache.JobEngagementCache
import com.dorvodex.android.features.myjobs.data.network.MyJobsService
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import onplatform.OnPlatformJobMapper

class MyJobsFetcher(
    private val myJobsService: MyJobsService,
    private val onPlatformMatchingService: OnPlatformMatchingService,
    private val jobContentStore: JobCache,
    private val userParamStore: JobEngagementCache,
    private val mapper: OnPlatformJobMapper
) {

    suspend fun fetch(
        savedJobs: Boolean,
        userId: String,
        siteId: String,
        params: OnPlatformMatchingParams
    ) = coroutineScope {

        // Saved jobs are only fetched when requested
        val savedJobRequest = async {
            if (savedJobs) {
                myJobsService.getSavedJobs(userId, siteId)
                    .apply {
                        // The saved jobs response is only cached here; fetch does not return it.
                        userParamStore.putMyJobs(this)
                    }
            } else null
        }

        val matchingJobs = async {
            onPlatformMatchingService.getMatchingJobs(
                pageNo = params.pageNo,
                pageSize = params.pageSize
            ).apply {
                jobContentStore.putMatchingJobs(this)
                userParamStore.putMatchingJobs(this)
            }
        }

        // Awaiting ensures the saved jobs are cached, or their failure surfaces, before fetch
        // returns, even though the value is dropped.
        savedJobRequest.await()

        val response = matchingJobs.await()

        Pair(
            first = mapper.mapResponse(response, params.context),
            second = response
        )
    }
}
