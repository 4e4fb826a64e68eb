/*
 * Wraps the repository's version check in a flow of Resource states for the UI to observe.
 */
package app.versioncheck.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import resource.Resource
import versioncheck.domain.VersionCheckRepository

/**
 * Checks the app version once per collection: Loading, then Success with the result or Error.
 */
class VersionCheck(
    private val repository: VersionCheckRepository,
) {
    /**
     * The flow is cold: nothing runs until it is collected, and each collector triggers a new
     * repository call.
     */
    fun check(): Flow<Resource<VersionCheckResult>> = flow {
        emit(Resource.Loading())
        try {
            emit(Resource.Success(repository.checkVersion()))
        } catch (e: Exception) {
            emit(Resource.Error(e))
        }
    }
}
