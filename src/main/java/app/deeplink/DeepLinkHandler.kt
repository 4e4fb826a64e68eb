/*
 * Turns an incoming intent into the events the app should act on, and reports analytics for each
 * outcome. A URI from the intent data or the "url" extra is resolved into routes by resolveUri.
 * Failing that, a push message id leads either to a named destination, when the feature flag
 * allows it, or to an ObroNix event. Analytics are sent through DeepLinkAnalytics before the
 * events are returned.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import app.jobs.CountryRepository
import app.jobs.UserRepository
import logging.Logger
import app.network.FeatureFlag
import app.network.FeatureManager
import app.recentsearch.RecentSearchRepository
import routing.DeepLinkRoutes
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import event.AppliedJobsDestination
import event.FireSearchEvent
import event.OnboardingDestination
import event.SavedJobsDestination
import event.ShowObroNixEvent
import eventbus.AnalyticsEvent
import app.events.OpenJobDetailEvent

class DeepLinkHandler(
    private val recentSearchRepository: RecentSearchRepository,
    private val userRepository: UserRepository,
    private val analytics: DeepLinkAnalytics,
    private val featureManager: FeatureManager,
    private val countryRepository: CountryRepository
) {

    /**
     * Uses only the first entry in the repository's list for the current site. With no recent
     * searches it returns null, which handleIntent drops through listOfNotNull.
     */
    private suspend fun findRecentSearch(sourcePage: SourcePage): AnalyticsEvent? {
        val recentSearches = recentSearchRepository.getRecentSearches(userRepository.getSiteId())
        Logger.tag("DEEP-LINKING").info("Recent searches: ${recentSearches.joinToString { it.searchParams.summary() }}")
        val searchParams = recentSearches.firstOrNull()?.searchParams
        return searchParams?.let { FireSearchEvent(ContextedSearchParams(searchParams, SearchContext(sourcePage))) }
    }

    private fun resolveUrl(uri: Uri, messageId: String?): DeepLinkRoutes {
        Logger.tag("DEEP-LINKING").info("From url: $uri")
        return resolveUri(countryRepository, uri, messageId)
    }

    /**
     * The URI takes precedence, then the message id, and otherwise the result is an empty list.
     * For example, an intent with both data and a message id takes the URI branch, and the message
     * id is passed to resolveUri.
     */
    suspend fun handleIntent(intent: Intent): List<AnalyticsEvent> {
        val messageId = intent.extras?.getString(MESSAGE_ID)
        val uri = intent.data ?: intent.extras?.getString(URL)?.let { Uri.parse(it) }
        val destination = intent.extras?.getString(DESTINATION)
        // A missing sourcePage extra becomes "unknown" in the push referrer.
        val origin = intent.extras?.getString(SOURCE_PAGE) ?: "unknown"
        return when {
            // One analytics event is sent for each resolved route, using a source page derived
            // from the route's parameters.
            uri != null -> resolveUrl(uri, messageId).also { trackDestinations(it, it.toSourcePage(), uri) }
            messageId != null -> {
                val sourcePage = SourcePage.DeepLink(
                    SourcePage.createReferred(origin, "push"),
                    notificationId = messageId
                )
                // With the flag off, even a known destination falls through to the ObroNix branch.
                if (destination != null && featureManager.isEnabled(FeatureFlag.DESTINATION_DEEP_LINKS)) {
                    analytics.trackResolved(sourcePage, uri = null, destination)
                    // An unrecognised destination is still reported as resolved, with its raw
                    // string, before this returns an empty list.
                    listOfNotNull(routeToDestination(sourcePage, destination))
                } else {
                    // Push notifications without a usable destination open fresh jobs
                    analytics.trackResolved(sourcePage, uri = null, destination = SourcePage.SearchJobs.value)
                    listOf(ShowObroNixEvent(sourcePage))
                }
            }
            else -> listOf()
        }
    }

    /**
     * Maps destination path strings to events. Only Serp needs the suspending recent-search
     * lookup.
     */
    private suspend fun routeToDestination(sourcePage: SourcePage, destination: String): AnalyticsEvent? {
        Logger.tag("DEEP-LINKING").info("To destination: $destination")
        return when (destination) {
            DeepLinkPage.Serp.path -> findRecentSearch(sourcePage)
            DeepLinkPage.AppliedJobs.path -> AppliedJobsDestination
            DeepLinkPage.SavedJobs.path -> SavedJobsDestination
            DeepLinkPage.Onboarding.path -> OnboardingDestination
            else -> null.also { Logger.warn("Unrecognised deep link destination: $destination") }
        }
    }

    /**
     * Routes with a known page are reported as resolved; any other route is reported as unhandled
     * with the raw URL.
     */
    private fun trackDestinations(routes: DeepLinkRoutes, sourcePage: SourcePage, uri: Uri) {
        routes.forEach { route ->
            val destination = route.toDeepLinkPage()?.path
            if (destination != null) {
                analytics.trackResolved(sourcePage, uri, destination)
            } else {
                analytics.trackUnhandled(uri)
            }
        }
    }

    /**
     * Event types without a DeepLinkPage counterpart return null, so they are counted as
     * unhandled.
     */
    private fun AnalyticsEvent.toDeepLinkPage(): DeepLinkPage? {
        return when(this) {
            is ShowObroNixEvent -> DeepLinkPage.ObroNix
            is FireSearchEvent -> DeepLinkPage.Serp
            is AppliedJobsDestination -> DeepLinkPage.AppliedJobs
            is SavedJobsDestination -> DeepLinkPage.SavedJobs
            is OpenJobDetailEvent -> DeepLinkPage.JobDetails
            is OnboardingDestination -> DeepLinkPage.Onboarding
            else -> null
        }
    }

    private companion object {
        /**
         * The extra key under which the push message id arrives.
         */
        const val MESSAGE_ID = "google.message_id"
        const val URL = "url"
        const val DESTINATION = "destination"
        const val SOURCE_PAGE = "sourcePage"
    }
}
