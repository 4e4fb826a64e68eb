/*
 * Emits the stored job match request only while its site id equals the site mapped from the user's
 * current country, and null otherwise, recomputing whenever either source flow emits.
 */
package app.jobmatch

import app.category.JobMatchRequest
import app.jobs.CountryRepository
import app.jobs.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import app.evleren.EvleRenRepository

/**
 * A UseCase for filtering [JobMatchRequest]s by the user's country.
 */
class LocalJobMatchesUseCase(
    private val evleRenRepository: EvleRenRepository,
    private val userRepository: UserRepository,
    private val countryRepository: CountryRepository
) {
    fun observeMatchingJobs(): Flow<JobMatchRequest?> {
        return combine(
            userRepository.getCountryFlow(),
            evleRenRepository.getEvleRenFlow()
        ) { country, jobMatchRequest ->
            if (jobMatchRequest == null || jobMatchRequest.siteId != countryRepository.getSiteId(
                    country
                )
            ) {
                // A missing request and a request for another site both become null, and
                // distinctUntilChanged then drops repeated nulls or equal requests.
                return@combine null
            }
            jobMatchRequest
        }.distinctUntilChanged()
    }
}
