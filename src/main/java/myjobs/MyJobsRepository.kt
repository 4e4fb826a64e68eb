/*
 * Implements domain.MyJobsRepository over three network services and two local caches. Each read
 * fetches a response, writes it to both the job content cache and the engagement cache, and then
 * maps it through MyJobsMapper. The caches are therefore filled before the caller gets the list.
 * Save and delete call the service first and change the cached saved flag only after it returns.
 * Applications come from the profile service and don't touch either cache.
 */
package myjobs

import dates.DateParser
import app.jobs.cache.JobCache
import app.jobs.cache.JobEngagementCache
import app.myjobs.JobApplication
import mapping.StatusMappings
import com.dorvodex.android.features.myjobs.data.network.MyJobsBffService
import com.dorvodex.android.features.myjobs.data.network.MyJobsService
import com.dorvodex.android.ng.domain.ApplicationStatus
import com.dorvodex.android.ng.domain.Job
import location.aws.ProfileApi

class MyJobsRepository(
    private val myJobsService: MyJobsService,
    private val profileService: ProfileApi,
    private val myJobsBffService: MyJobsBffService,
    private val jobContentStore: JobCache,
    private val userParamStore: JobEngagementCache,
    private val myJobsMapper: MyJobsMapper
) : domain.MyJobsRepository {

    /**
     * The ids are sent as one comma-joined string: ["12", "34"] becomes "12,34", and an empty list
     * becomes "".
     */
    override suspend fun getJobs(userId: String, ids: List<String>): List<Job> =
        myJobsService.getJobs(userId, ids.joinToString(",")).apply {
            jobContentStore.putMyJobs(this)
            userParamStore.putMyJobs(this)
        }.let(myJobsMapper::toJobs)


    override suspend fun getSavedJobs(
        userId: String,
        ids: String?
    ): List<Job> =
        myJobsService.getSavedJobs(userId, ids).apply {
        jobContentStore.putMyJobs(this)
        userParamStore.putMyJobs(this)
    }.let(myJobsMapper::toJobs)


    override suspend fun getAppliedJobs(userId: String): List<Job> =
        myJobsBffService.getAppliedJobs(userId).apply {
            jobContentStore.putMyJobs(this)
            userParamStore.putMyJobs(this)
        }.let(myJobsMapper::toJobs)


    override suspend fun saveJob(userId: String, applicationId: String?, jobId: String, countryCode: String?) {
        myJobsService.saveJob(userId, applicationId, jobId, countryCode)
        // This line runs only if saveJob returns normally, so a thrown error leaves the cached
        // saved flag as it was.
        userParamStore.setSaved(jobId, true)
    }

    override suspend fun deleteJob(
        userId: String,
        jobId: String,
        applicationId: String?,
        countryCode: String?
    ) {
        myJobsService.deleteJob(userId, jobId, applicationId, countryCode)
        // As with saving, the flag is cleared only after the service call returns.
        userParamStore.setSaved(jobId, false)
    }
    override suspend fun getApplications(): List<JobApplication> {
        // Statuses are lowercased before lookup, so "APPLIED" is looked up as "applied". A null or
        // unmatched video screening status becomes Unknown.
        return profileService.getApplications().data.map { data ->
            JobApplication(
                jobId = data.jobId,
                applicationStatus = StatusMappings.getApplicationStatuses().getOrDefault(data.applicationStatus.lowercase(), ApplicationStatus.Unknown),
                applyStatusUpdatedAt = DateParser.parse(data.applicationStatusUpdatedAt),
                createdAt = DateParser.parse(data.createdAt),
                videoScreeningStatus = StatusMappings.getVideoStates().getOrDefault(data.videoScreeningStatus?.lowercase(), VideoScreeningStatus.Unknown)
            )
        }
    }
}
