/*
 * Overlays cached engagement onto jobs. The result keeps the same order and size: each job with
 * engagement in the cache is replaced by a copy carrying it, and the others are returned
 * unchanged.
 */
package app.jobmatch

import app.jobs.cache.JobEngagementCache
import com.dorvodex.android.ng.domain.Job

class UserParamJobMapper(private val userParamStore: JobEngagementCache) {

    fun applyUserParams(jobs: List<Job>): List<Job> {
        return jobs.map { job ->
            if (userParamStore.hasEngagement(job.id)) {
                job.copy(userParam = userParamStore.getEngagement(job.id))
            } else {
                job
            }
        }
    }
}
