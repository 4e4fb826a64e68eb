/*
 * Stores or clears the locally kept job match request through the repository. Saving fills in the
 * user's site id and reduces the categories to their ids.
 */
package app.jobmatch

import app.category.Category
import app.category.JobMatchRequest
import app.jobs.UserRepository
import app.evleren.EvleRenRepository
import logging.Logger

class LocalJobMatchSaver(
    private val evleRenRepository: EvleRenRepository,
    private val userRepository: UserRepository,
) {

    suspend fun clearMatches() {
        evleRenRepository.clearEvleRen()
    }

    suspend fun saveMatches(keywords: String, categories: List<Category>) {
        try {
            val request = JobMatchRequest(
                siteId = userRepository.getSiteId(),
                location = keywords,
                categories = categories.map { it.id },
            )
            evleRenRepository.saveEvleRen(request)
        } catch (e: Exception) {
            Logger.error(e, "Unable to save local job match data")
        }
    }
}
