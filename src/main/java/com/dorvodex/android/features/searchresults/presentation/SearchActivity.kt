/*
 * Builds the intents that open the search flow and, on creation, chooses the first destination of
 * the Compose search graph. The three factory methods put either a SearchInputs extra or a source
 * screen into the intent. onCreate then checks only the SearchInputs extra: if present the graph
 * opens on results, otherwise on the form. The injected services are passed into the graph through
 * one context object.
 */
package com.dorvodex.android.features.searchresults.presentation

import app.analytics.UserAnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import app.dorvodex.auth.FacebookSignInHandler
import app.dorvodex.auth.GoogleSignInHandler
import app.browser2.BrowserLauncher
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import event.FireSearchEvent
import java.time.Clock
import javax.inject.Inject
import app.search2.SearchGraphContext

@AndroidEntryPoint
class SearchActivity : SearchActivityBase() {

    companion object {

        private const val PARAMS = "PARAMS"
        private const val SOURCE_SCREEN = "SOURCE_SCREEN"

        fun createScreenIntent(context: Context, sourceScreen: Screen) =
            Intent(context, SearchActivity::class.java).apply {
                // The cast picks the Parcelable overload of putExtra, so a Screen that is not
                // Parcelable fails here with a ClassCastException.
                putExtra(SOURCE_SCREEN, sourceScreen as Parcelable)
                // If this activity already exists in the task, the activities above it are cleared
                // instead of stacking a second search.
                this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

        fun createSearchIntent(context: Context, searchInputs: SearchInputs) =
            Intent(context, SearchActivity::class.java).apply {
                putExtra(PARAMS, searchInputs)
                this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

        /**
         * Copies the event's params and context into SearchInputs, so an event intent always opens
         * on the results screen.
         */
        fun createEventIntent(context: Context, event: FireSearchEvent): Intent =
            createSearchIntent(
                context,
                SearchInputs(
                    searchParams = event.params.params,
                    searchContext = event.params.context,
                ),
            )
    }

    @Inject
    lateinit var clock: Clock

    @Inject
    lateinit var chromeTabManager: BrowserLauncher

    @Inject
    lateinit var analytics: UserAnalyticsTracker

    @Inject
    lateinit var facebookAuthProvider: FacebookSignInHandler

    @Inject
    lateinit var googleAuthProvider: GoogleSignInHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before the lateinit fields are read below, because Hilt injects them during
        // this call.
        super.onCreate(savedInstanceState)

        // An intent from createScreenIntent has no PARAMS extra, so it lands on the form screen.
        val initialDestination = if (intent.hasExtra(PARAMS)) {
            // Throws if PARAMS holds anything other than SearchInputs.
            val searchParams = intent.getParcelableExtra<SearchInputs>(PARAMS)!!
            SearchDestinations.SearchResultsScreen(searchParams)
        } else { SearchDestinations.SearchFormScreen() }

        setContent {
            SearchGraph(
                graphContext = SearchGraphContext(
                    activity = this,
                    parentFragmentManager = this.supportFragmentManager,
                    chromeTabManager = chromeTabManager,
                    facebookAuthProvider = facebookAuthProvider,
                    googleAuthProvider = googleAuthProvider,
                    lifecycle = lifecycle,
                    clock = clock,
                    userAnalyticsHandler = analytics,
                ),
                destination = initialDestination,
            )
        }
    }
}
