/*
 * Fetches a job's detail from JobDetailService, writes the response into the job content cache and
 * the engagement cache, and maps it to a JobDetail. The result combines the response with the
 * job's cached engagement and with the listing that the content cache holds after the write.
 */
package jobdetails

import app.jobs.cache.JobCache
import app.jobs.cache.JobEngagementCache
import com.dorvodex.android.features.jobdetail.data.network.JobDetailService
import com.dorvodex.android.features.jobdetail.data.network.mapper.ApiJobDetailMapper
import com.dorvodex.android.ng.domain.JobDetail

/**
 * Loads one job's detail (GET jobs/{jobId}); both caches are filled from the response, as the
 * search repository fills them from a results page.
 */
class JobDetailRepository(
    private val service: JobDetailService,
    private val jobContentStore: JobCache,
    private val userParamStore: JobEngagementCache,
    private val mapper: ApiJobDetailMapper,
) {
    /**
     * A job opened from a search result that was shown as sponsored stays sponsored, whatever the
     * detail response says. Failures reach the caller unmapped (the interactor reads a 404).
     */
    suspend fun getJobDetail(
        jobId: String,
        siteId: String,
        keywords: String?,
        location: String?,
        isFromSearch: Boolean
    ): JobDetail {
        val response = service.getJobDetail(jobId, siteId, keywords, location)
        // Read before the put below, so the flag comes from the entry the search results left; a
        // job that is not cached, or not opened from search, gives false.
        val shownSponsored = isFromSearch && jobContentStore.get(jobId)?.isSponsored == true
        jobContentStore.putJobDetail(response, forceSponsored = shownSponsored)
        userParamStore.putJobDetail(response)
        // The mapped job's content is swapped for the content cache's listing of the same id, so
        // this must come after putJobDetail has written it.
        return mapper.mapToDomain(response, userParamStore.getEngagement(jobId), siteId).let { detail ->
            detail.copy(job = detail.job.copy(content = jobContentStore.getListing(jobId)))
        }
    }
}
