/*
 * Fetches the job count for the user's site ID and returns null whenever the call throws any
 * Exception.
 */
package obronix

import app.jobs.UserRepository
import domain.SearchRepository

class JobCountLoader(
    private val searchRepository: SearchRepository,
    private val userRepository: UserRepository
) {

    suspend fun loadJobCount(): Long? {
        return try {
            searchRepository.getJobCount(userRepository.getSiteId())
        } catch (e: Exception) {
            null
        }
    }

}
