/*
 * Builds the user's applied-jobs list as a flow. It emits Loading, reads the application records,
 * then loads the matching jobs in parallel batches. Each record's dates and statuses are merged
 * into its job, and the list is sorted newest application first. Every job is then marked as
 * applied in the engagement cache before Success is emitted. Any exception upstream is turned into
 * one Error emission by the trailing catch.
 */
package app.myjobs

import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import app.jobs.cache.JobEngagementCache
import com.dorvodex.android.ng.domain.ApplicationStatus
import com.dorvodex.android.ng.domain.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import myjobs.VideoScreeningStatus
import myjobs.MyJobsRepository
import resource.Resource

class MyJobsObserver(
    private val myJobsRepository: MyJobsRepository,
    private val dispatcher: DispatcherProvider,
    private val userParamStore: JobEngagementCache,
    private val userRepository: UserRepository
) {

    fun observeJobs(): Flow<Resource<List<Job>>> =
        channelFlow {
            withContext(dispatcher.io()) {
                trySend(Resource.Loading())
                val appliedJobs = myJobsRepository.getApplications()
                // Indexing by job id lets each fetched job find its record directly; if two
                // records share a job id, the last one wins.
                val appliedJobsById = appliedJobs.associateBy { it.jobId }

                val jobIds = appliedJobs.map { applyUpdateItem -> applyUpdateItem.jobId }
                // Ids go 50 per call, run concurrently; for example 120 ids make calls of 50, 50
                // and 20, whose results are concatenated in chunk order.
                val jobsById = jobIds.chunked(50).map { chunkOfIds ->
                    async { myJobsRepository.getJobs(userRepository.getSiteId(), chunkOfIds) }
                }.awaitAll().flatten()

                val userJobs = jobsById.map { job ->
                    val applyStatusItem = appliedJobsById[job.id]

                    // A job with no matching record gets null dates and Unknown statuses.
                    job.copy(
                        userParam = job.userParam.copy(
                            appliedAt = applyStatusItem?.createdAt,
                            applyStatusUpdatedAt = applyStatusItem?.applyStatusUpdatedAt,
                            applicationStatus = applyStatusItem?.applicationStatus
                                ?: ApplicationStatus.Unknown,
                            videoScreeningStatus = applyStatusItem?.videoScreeningStatus
                                ?: VideoScreeningStatus.Unknown
                        )
                    )
                }.sortedByDescending { job -> job.userParam.appliedAt }

                // This runs before Success is sent, so the cache is updated before the list is
                // emitted.
                userJobs.forEach { job ->
                    userParamStore.markApplied(job.id)
                }

                trySend(Resource.Success(userJobs))
            }
        }.catch { emit(Resource.Error(it)) }
}
