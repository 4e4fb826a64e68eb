/*
 * Renders the search results screen: a Scaffold holds a snackbar host and a collapsing-toolbar
 * container, whose toolbar is the search header and whose body is chosen from the results view
 * state. The caller supplies both view states, the clock and the snackbar host state. User actions
 * leave through the SearchCallback and onBackClicked, and the screen itself remembers nothing.
 */
package searchresults.view

import lifecycle.LifecycleEffects
import app.search2.SearchCallback
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ErrorState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.LoadingState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.NoResultsState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState
import com.dorvodex.android.ng.domain.Screen
import Oe.ErrorScreen
import Oe.LoadingScreen
import java.time.Clock
import searchresults.header.CollapsingToolbarContainer
import searchresults.header.SearchResultsHeader
import searchresults.header.SearchResultsHeaderViewState

@Composable
internal fun NewSearchResultsScreen(
    callback: SearchCallback,
    headerViewState: SearchResultsHeaderViewState,
    serpViewState: SearchResultsViewState,
    clock: Clock,
    snackbarHostState: SnackbarHostState,
    onBackClicked: () -> Unit,
) {
    // Tracking runs from the onResume hook, so it fires each time the screen resumes rather than
    // on each recomposition.
    LifecycleEffects(onResume = { trackScreenView(SearchActivity::class.java, Screen.SearchResults) })

    // The Scaffold's padding values reach only ResultsList; the loading, empty and error bodies do
    // not get them.
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
    ) { paddingValues ->
        CollapsingToolbarContainer(
            toolbar = {
                SearchResultsHeader(
                    viewState = headerViewState,
                    onBackPressed = { onBackClicked() },
                    onSearchBarPressed = callback::onSearchFieldClicked,
                )
            },
        ) {
            // LoadingState is matched by equality, so it is a single value, while the other states
            // are matched by type and carry data; the error branch passes its own cause back to
            // onRetryClicked.
            when (serpViewState) {
                LoadingState -> LoadingScreen()
                is ResultsState -> {
                    // The arguments are positional, so their order must match ResultsList's
                    // parameters; the save, terms and privacy handlers are bound callback methods.
                    ResultsList(
                        serpViewState,
                        callback,
                        clock,
                        callback::onSaveSearchClicked,
                        callback::onTermsAndConditionsClicked,
                        callback::onPrivacyPolicyClicked,
                        paddingValues,
                    )
                }

                is NoResultsState -> NoResultsScreen(serpViewState)
                is ErrorState -> ErrorScreen(serpViewState.cause) { callback.onRetryClicked(serpViewState.cause) }
            }
        }
    }
}
