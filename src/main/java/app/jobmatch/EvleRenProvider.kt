package app.jobmatch

import app.category.Category
import app.jobs.UserRepository
import app.evleren.EvleRenRepository

/**
 * Provides the local job categories for the user's current site.
 */
class EvleRenProvider(
    private val evleRenRepository: EvleRenRepository,
    private val userRepository: UserRepository
) {
    fun getEvleRen(): List<Category> {
        // The site id is read on every call, so a country change is picked up without rebuilding
        // the provider.
        return evleRenRepository.getQueriesForSite(userRepository.getSiteId())
    }
}
