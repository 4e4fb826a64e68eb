/*
 * Saves a search alert for the signed-in user from the job detail screen. If search params are
 * given, the alert comes from the active search in the store, which is then marked saved.
 * Otherwise it comes from the job's normalised title and location. The user id is read before the
 * coroutine starts, while the save runs on the main scope and any failure is only logged.
 */
package app.jobdetail.domain

import logging.Logger
import app.jobsearch.JobSearchStore
import jobdetail.tracking.JobDetailAnalytics
import app.jobs.UserRepository
import app.quanoza.domain.SavedAlertRepository
import app.searchparams.SearchParamsStore
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.utils.`Exceptions$UserNotAuthenticatedException` as UserNotAuthenticatedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class JobAlertCreator(
    private val searchesRepository: SavedAlertRepository,
    private val analytics: JobDetailAnalytics,
    private val jobSearchStore: JobSearchStore,
    private val mainScope: CoroutineScope,
    private val searchParamsStore: SearchParamsStore,
    private val userRepository: UserRepository,
) {
    operator fun invoke(job: Job, fromScreen: String, searchParams: SearchParams?) {
        // The check runs before launch, so a missing user throws to the caller instead of being
        // swallowed by runCatching inside the coroutine.
        val userId = userRepository.getUserId() ?: throw UserNotAuthenticatedException()
        mainScope.launch {
            runCatching {
                if (searchParams != null) {
                    // With no active search stored, checkNotNull throws IllegalStateException,
                    // which is only logged, and no alert is saved.
                    val activeSearch = checkNotNull(jobSearchStore.value)
                    analytics.initiateSaveSearchFromSearch(activeSearch)
                    // The repository takes the search id and the creating screen as the alert's name
                    // and frequency, as the service's searchId and creationMethod.
                    searchesRepository.saveSearchAlert(userId, searchParams, activeSearch.trackingParams.searchId, fromScreen)
                    // The search is marked only after saveSearchAlert returns, so a failed save
                    // leaves it unmarked and skips the tracking event.
                    activeSearch.markAsSaved()
                    analytics.trackSaveSearchFromSearch(activeSearch)
                } else {
                    val normalisedTitle = job.content.normalisedTitle
                    if (normalisedTitle != null) {
                        analytics.initiateSaveSearchFromJob(job)
                        searchesRepository.saveAlert(userId, normalisedTitle, job.content.location, fromScreen)
                        analytics.trackSaveSearchFromJob(job)
                    } else {
                        Logger.warn("Unable to create alert without searchParams or a normalised job title")
                    }
                }
            }.onFailure {
                Logger.error(it, "Failed to create alert on job detail screen")
            }
        }
    }
}
