/*
 * Builds a Job by combining the cached listing and the cached engagement for the same job id.
 */
package app.jobs

import app.jobs.cache.JobCache
import app.jobs.cache.JobEngagementCache
import com.dorvodex.android.ng.domain.Job

class JobLoader(
    private val jobContentStore: JobCache,
    private val userParamStore: JobEngagementCache,
) {
    fun getJob(jobId: String): Job {
        return Job(
            jobContentStore.getListing(jobId),
            userParamStore.getEngagement(jobId)
        )
    }
}
