/*
 * Emits Loading, then the saved jobs for the stored user and site ids as Success. Any exception,
 * including a missing user id, becomes one Error instead. Sending happens under the context from
 * dispatcher.main().
 */
package app.myjobs

import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import resource.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import domain.MyJobsRepository
import com.dorvodex.android.ng.domain.Job

class GetMyJobsUseCase (
    private val myJobsRepository: MyJobsRepository,
    private val dispatcher: DispatcherProvider,
    private val userRepository: UserRepository
    ) {

    suspend fun loadSavedJobs(): Flow<Resource<List<Job>>> = channelFlow {

        suspend fun loadJobs(
            userId: String,
            siteId: String
        ){
            val savedJobs = myJobsRepository.getSavedJobs(userId, siteId)
            send(Resource.Success(savedJobs))
        }

        withContext(dispatcher.main()) {
            send(Resource.Loading())

            try {
                // A null user id is thrown here so the catch below reports it as Error. Failures
                // from getSiteId or getSavedJobs end the same way.
                val userId = userRepository.getUserId()
                    ?: throw IllegalArgumentException("Must be authenticated to call GetMyJobs")

                val siteId = userRepository.getSiteId()

                loadJobs(
                    userId,
                    siteId
                )

            } catch (ex: Exception) {
                send(Resource.Error(ex))
            }
        }
    }

}
