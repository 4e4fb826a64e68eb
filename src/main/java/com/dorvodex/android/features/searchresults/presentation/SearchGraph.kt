/*
 * Hosts the search flow as a Compose navigation graph. It covers the search form, the results
 * list, the refine dialog, and the job alert, app rating and authentication dialogs. Each screen
 * gets its view model through Hilt and sends one-off effects, which the two private handlers below
 * turn into navigation, activity starts, snackbars or activity-result launches. A single
 * remembered navController is shared by every destination and handler, so all moves act on one
 * back stack. Results of the country picker and permission launchers flow back into
 * SearchResultsViewModel, which may then emit further effects.
 */
package com.dorvodex.android.features.searchresults.presentation

import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.dorvodex.android.features.auth.presentation.AuthInterimConfig
import com.dorvodex.android.features.auth.presentation.AuthenticationDialogScreen
import com.dorvodex.android.features.countryselector.presentation.CountrySelectorActivity
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import effects.observeEffects
import keyboard.hideKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.jobs2.SerializedParcelableType
import app.review2.AppReviewScreen
import search.form.state.SearchFormView
import app.search4.SearchViewModel
import searchgraph.JobAlertDialogContent
import app.search2.SearchGraphContext
import teltevo.RefineSearchScreen
import teltevo.RefineViewModel
import searchresults.view.NewSearchResultsScreen
import theme.AppTheme
import kotlin.reflect.typeOf

/**
 * Navigation graph for the search flow: search form, search results and refine search,
 * plus the job alert, app rating and authentication dialogs.
 */
@Composable
fun SearchGraph(
    graphContext: SearchGraphContext,
    destination: SearchDestinations,
) {
    // Remembered so the same controller and back stack survive recomposition; it is passed into
    // both handlers rather than recreated.
    val navController = rememberNavController()
    // The caller picks the start destination, so the graph can open directly on the form or on the
    // results.
    NavHost(
        navController = navController,
        startDestination = destination,
    ) {
        // The typed route is decoded from the back stack entry so its isFromSerp flag can decide
        // how closing the form behaves.
        composable<SearchDestinations.SearchFormScreen> { navBackStackEntry ->
            val route = navBackStackEntry.toRoute<SearchDestinations.SearchFormScreen>()
            // Inside a NavHost destination, hiltViewModel is scoped to that back stack entry, so
            // each form entry gets its own view model.
            val searchFormVM: SearchViewModel = hiltViewModel()
            AppTheme {
                SearchFormView(
                    searchFormVM.currentUiState,
                    searchFormVM.events,
                    { inputs ->
                        navController.navigate(SearchDestinations.SearchResultsScreen(inputs)) {
                            // Clears the whole graph, form included, before pushing results. For
                            // example, a stack of [form] becomes [results], so Back from results
                            // does not reopen the form.
                            popUpTo(navController.graph.id) { inclusive = true }
                        }
                    },
                ) {
                    // The keyboard is hidden before leaving so it does not stay open over the next
                    // screen.
                    hideKeyboard(graphContext.activity)
                    // When isFromSerp is true, the form was pushed over results by OpenSearchForm,
                    // so popping returns there. Otherwise the form is the only entry and the
                    // activity is closed.
                    if (route.isFromSerp) {
                        navController.popBackStack()
                    } else {
                        graphContext.activity.finish()
                    }
                }
            }
        }

        // SearchInputs is a custom route argument, so the typeMap tells navigation how to encode
        // and decode it through its serializer; without it this route cannot carry the inputs.
        composable<SearchDestinations.SearchResultsScreen>(
            typeMap = mapOf(typeOf<SearchInputs>() to SerializedParcelableType(SearchInputs.serializer())),
        ) {
            val searchResultsViewModel: SearchResultsViewModel = hiltViewModel()
            val snackbarHostState = remember { SnackbarHostState() }
            val coroutineScope = rememberCoroutineScope()
            // Only a non-null country code changes the site; a null result leaves the current site
            // as it is.
            val countrySelectorLauncher = rememberLauncherForActivityResult(
                CountrySelectorActivity.FilterByContract(),
            ) { countryCode ->
                if (countryCode != null) {
                    searchResultsViewModel.changeSiteId(countryCode)
                }
            }
            // Used for permission requests that do not come from save search; a denial is simply
            // ignored.
            val notificationPermissionLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission(),
            ) { granted ->
                if (granted) {
                    searchResultsViewModel.requestNotificationPermission()
                    graphContext.userAnalyticsHandler.trackPushNotificationAllowed()
                }
            }
            // Same as above, but also reports every answer to the view model
            val trackedNotificationPermissionLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission(),
            ) { granted ->
                searchResultsViewModel.markPNPermissionFlowCompleted()
                // The tracked launcher has already marked the flow completed above, so this grant
                // handling runs only after that call, whatever the answer.
                if (granted) {
                    searchResultsViewModel.requestNotificationPermission()
                    graphContext.userAnalyticsHandler.trackPushNotificationAllowed()
                }
            }
            AppTheme {
                // Each emitted effect goes to handleSearchResultsEffect, together with the
                // snackbar state, scope and launchers created above. That is why those values must
                // exist before the effects are observed.
                observeEffects(graphContext.lifecycle, searchResultsViewModel.events) { effect ->
                    handleSearchResultsEffect(
                        effect,
                        graphContext,
                        navController,
                        coroutineScope,
                        snackbarHostState,
                        searchResultsViewModel,
                        trackedNotificationPermissionLauncher,
                        notificationPermissionLauncher,
                        countrySelectorLauncher,
                    )
                }
                // The trailing lambda closes the whole activity instead of popping, because
                // results sit at the bottom of the stack.
                NewSearchResultsScreen(
                    searchResultsViewModel,
                    searchResultsViewModel.headerState,
                    searchResultsViewModel.viewState,
                    graphContext.clock,
                    snackbarHostState,
                ) {
                    graphContext.activity.finish()
                }
            }
        }

        // Turning off the platform default width lets the dialog use the full window width instead
        // of the standard dialog width.
        dialog<SearchDestinations.RefineSearchScreen>(
            dialogProperties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            val refineVM: RefineViewModel = hiltViewModel()
            AppTheme {
                // Refine actions are handled by handleRefineEffect, which can replace this dialog
                // with a new results entry.
                observeEffects(graphContext.lifecycle, refineVM.actions) { effect ->
                    handleRefineEffect(effect, navController)
                }
                RefineSearchScreen(refineVM.viewState)
            }
        }

        // Dismissing pops only this dialog, returning to the entry below it.
        dialog<SearchDestinations.JobAlertDialog> {
            JobAlertDialogContent {
                navController.popBackStack()
            }
        }

        dialog<SearchDestinations.AppRatingDialog>(
            dialogProperties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            AppReviewScreen(graphContext.activity, graphContext.lifecycle) {
                navController.popBackStack()
            }
        }

        dialog<SearchDestinations.AuthenticationDialog>(
            typeMap = mapOf(typeOf<AuthInterimConfig>() to SerializedParcelableType(AuthInterimConfig.serializer())),
            dialogProperties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // The config argument is decoded through the AuthInterimConfig entry in the typeMap
            // above.
            val args = it.toRoute<SearchDestinations.AuthenticationDialog>()
            AuthenticationDialogScreen(
                graphContext.activity,
                graphContext.lifecycle,
                graphContext.facebookAuthProvider,
                graphContext.googleAuthProvider,
                graphContext.chromeTabManager,
                args.config,
            ) {
                navController.popBackStack()
            }
        }
    }
}

/**
 * A refine action builds new SearchInputs tagged with SourcePage.Facet. It pops the refine dialog
 * and everything above it, then pushes the new results. For example, [results A, refine] becomes
 * [results A, results B], so Back returns to the earlier results.
 */
private fun handleRefineEffect(effect: RefineViewModel.RefineAction, navController: NavController) {
    when (effect) {
        is RefineViewModel.RefineAction.RefineSearch -> navController.navigate(
            SearchDestinations.SearchResultsScreen(
                SearchInputs(effect.searchParams, SearchContext(SourcePage.Facet)),
            ),
        ) {
            popUpTo(SearchDestinations.RefineSearchScreen) { inclusive = true }
        }

        // GoBack pops just the refine dialog without running a search.
        RefineViewModel.RefineAction.GoBack -> navController.navigateUp()
    }
}

private fun handleSearchResultsEffect(
    effect: SearchResultEffect,
    graphContext: SearchGraphContext,
    navController: NavHostController,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    viewModel: SearchResultsViewModel,
    trackedNotificationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    notificationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    countrySelectorLauncher: ManagedActivityResultLauncher<CountrySelectorActivity.FilterByContract.FilterBy, String?>,
) {
    // Every effect maps to one immediate action. Authenticate, for instance, opens the
    // authentication dialog with a config naming SearchResults as the calling screen.
    when (effect) {
        is SearchResultEffect.Authenticate -> navController.navigate(
            SearchDestinations.AuthenticationDialog(
                AuthInterimConfig(Screen.SearchResults, effect.reason, false),
            ),
        )

        // ReturnToSearch ends the activity rather than navigating inside the graph.
        SearchResultEffect.ReturnToSearch -> graphContext.activity.finish()

        is SearchResultEffect.OpenSearchForm -> navController.navigate(
            SearchDestinations.SearchFormScreen(effect.isFromSerp),
        )

        is SearchResultEffect.OpenInBrowser -> graphContext.chromeTabManager.openInExternalBrowser(effect.uri)

        is SearchResultEffect.OpenInCustomTab -> graphContext.chromeTabManager.openInCustomTab(effect.uri)

        // The refine dialog is pushed over the current results, which stay on the stack beneath
        // it.
        SearchResultEffect.OpenFilters -> navController.navigate(SearchDestinations.RefineSearchScreen)

        is SearchResultEffect.ShowSiteChangedSnackbar -> {
            // Message string that takes the localized country name as its argument
            val message = graphContext.activity.getString(
                2131951810,
                graphContext.activity.getString(effect.country.nameRes),
            )
            // showSnackbar suspends until the snackbar closes, so it runs in the remembered
            // composition scope rather than blocking this handler.
            coroutineScope.launch {
                snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Long)
            }
        }

        // The rating dialog pops itself when AppReviewScreen calls back.
        SearchResultEffect.ShowAppRating -> navController.navigate(SearchDestinations.AppRatingDialog)

        is SearchResultEffect.ShowJobDetails -> JobDetailActivity.start(
            graphContext.activity,
            effect.fromSearch.searchParams.siteId,
            effect.job,
            effect.overrideSponsored,
            effect.trackingParams,
            effect.fromSearch,
            effect.fromSearch.searchContext.sourcePage,
            Screen.SearchResults,
        )

        // This effect opens the JobAlertDialog destination.
        SearchResultEffect.ShowSearchHelp -> navController.navigate(SearchDestinations.JobAlertDialog)

        // These effects need no action at the graph level.
        SearchResultEffect.ShowSaveJobError, SearchResultEffect.ClearFilters, SearchResultEffect.ShowSearchLoading,
        SearchResultEffect.DismissSearch -> Unit

        is SearchResultEffect.ShowPushNotificationPermissionDialog -> {
            // A rationale is shown first only when the request did not already come from a
            // rationale and the system asks for one. With isFromRationale false and the rationale
            // flag true, the save-search dialog is shown. With isFromRationale true, the code goes
            // straight to the request. Below API 33 nothing is requested, since POST_NOTIFICATIONS
            // is a runtime permission only from that level.
            if (!effect.isFromRationale &&
                graphContext.activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")
            ) {
                viewModel.showSaveSearchDialog(effect.isFromSaveSearch)
            } else if (Build.VERSION.SDK_INT >= 33) {
                // Save-search requests use the tracked launcher, so the view model learns the flow
                // ended on either answer; other requests react only to a grant.
                if (effect.isFromSaveSearch) {
                    trackedNotificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                } else {
                    notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                }
            }
        }

        // The picker lists all countries, and its result comes back through
        // countrySelectorLauncher, which calls changeSiteId.
        SearchResultEffect.SwitchCountry -> countrySelectorLauncher.launch(
            CountrySelectorActivity.FilterByContract.FilterBy.ALL,
        )
    }
}
