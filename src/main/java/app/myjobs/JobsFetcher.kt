/*
 * Wraps a one-shot load of the applied jobs for the user's site in a flow that emits a single
 * Resource: Success with the list, or Error with the thrown exception.
 */
package app.myjobs

import app.jobs.UserRepository
import com.dorvodex.android.ng.domain.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import myjobs.MyJobsRepository
import resource.Resource

class JobsFetcher(
    private val userRepository: UserRepository,
    private val myJobsRepository: MyJobsRepository,
) {
    suspend fun fetchJobs(): Flow<Resource<List<Job>>> {
        return channelFlow {
            // The site id lookup runs inside runCatching too, so its failure also becomes an
            // Error.
            runCatching { myJobsRepository.getAppliedJobs(userRepository.getSiteId()) }
                .onSuccess { jobs -> trySend(Resource.Success(jobs)) }
                .onFailure { e -> trySend(Resource.Error(e)) }
        }
    }


}
