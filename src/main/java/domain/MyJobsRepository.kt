/*
 * Declares suspending reads and changes for a user's saved and applied jobs; getSavedJobs takes
 * its ids as one nullable string, while getJobs takes a list.
 */
package domain

import app.myjobs.JobApplication
import com.dorvodex.android.ng.domain.Job

/** The user's saved and applied jobs. */
interface MyJobsRepository {
    suspend fun getJobs(userId: String, ids: List<String>): List<Job>

    suspend fun getSavedJobs(userId: String, ids: String?): List<Job>

    suspend fun getAppliedJobs(userId: String): List<Job>

    suspend fun saveJob(userId: String, applicationId: String?, jobId: String, countryCode: String?)

    suspend fun deleteJob(userId: String, jobId: String, applicationId: String?, countryCode: String?)

    suspend fun getApplications(): List<JobApplication>
}
