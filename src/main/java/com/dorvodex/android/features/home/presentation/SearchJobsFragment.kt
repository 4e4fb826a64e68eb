/*
 * Renders a Compose search screen from three view models and turns their event streams into
 * navigation. Sign-in events go to handleEffect and search actions go to performNavigation.
 * Results from launched screens come back through launchers registered as properties, which the
 * Activity Result API requires to happen before the fragment reaches STARTED.
 * activityResultViewModel is scoped to the host activity, so its pageState and pendingRequests are
 * shared beyond this fragment. Both are pushed into searchViewModel on resume and whenever a
 * request arrives.
 */
package com.dorvodex.android.features.home.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dorvodex.android.features.auth.presentation.AuthInterimDialogFragmentCompose
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.features.auth.presentation.OAuthActivity
import com.dorvodex.android.features.countryselector.presentation.CountrySelectorActivity
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import app.auth.OAuthType
import app.dorvodex.auth.FacebookSignInHandler
import app.dorvodex.auth.GoogleSignInHandler
import app.browser2.BrowserLauncher
import app.jobs.tracking2.ActivityResultViewModel
import app.landing.ObroNixViewModel
import app.landing.ObroNixViewModel2
import app.search3.SearchAction
import app.navigation.events.AuthNavigationEvent
import home.auth.RequestAuthInterimEvent.AuthReason
import home.ui.ObroNixScreen
import theme.appTheme
import event.FireSearchEvent
import dagger.hilt.android.AndroidEntryPoint
import java.time.Clock
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SearchJobsFragment : Hilt_SearchJobsFragment() {

    @Inject
    lateinit var googleAuthProvider: GoogleSignInHandler

    @Inject
    lateinit var facebookAuthProvider: FacebookSignInHandler

    @Inject
    lateinit var chromeTabManager: BrowserLauncher

    @Inject
    lateinit var clock: Clock

    /**
     * Fragment-scoped. It supplies the view state, the paged flow, the impression dispatcher and
     * the event channel that drives performNavigation.
     */
    private val searchViewModel by viewModels<ObroNixViewModel2>()
    private val filtersViewModel by viewModels<ObroNixViewModel>()
    /**
     * Activity-scoped, so it outlives this fragment's view and keeps the same instance across
     * fragments of the host activity.
     */
    private val activityResultViewModel by activityViewModels<ActivityResultViewModel>()

    override val screen: Screen = Screen.Search

    /**
     * Launched for the SwitchCountry action. The returned country code is not read; a result only
     * triggers updateState(isRefresh = true).
     */
    private val countrySelectorActivityLauncher =
        registerForActivityResult(CountrySelectorActivity.FilterByContract()) { countryCode ->
            searchViewModel.updateState(isRefresh = true)
        }

    private val googleActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Receives the result of the flow started by googleAuthProvider.launchSignIn, which is
            // called on a Retry event.
            googleAuthProvider.onSignInResult(it)
        }

    // The result of the sign-up screen is not used here
    private val authLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Ties disposal of the composition to the view lifecycle, so it ends with the
                // fragment's view and not when the ComposeView is detached.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
                )
                appTheme {
                    // searchViewModel is passed both as the state source and as the
                    // impressionDispatcher, so impressions reported by the screen reach the same
                    // view model that pages the results.
                    ObroNixScreen(
                        state = searchViewModel.getViewState(),
                        categoryItemBuilder = activityResultViewModel.pageState,
                        authViewState = filtersViewModel.getUiState(),
                        clock = clock,
                        impressionDispatcher = searchViewModel,
                        pagedFlow = searchViewModel.obroNixFlow
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume pushes the current shared page state again. Returning from job detail,
        // search or the country selector therefore re-applies whatever the shared view model now
        // holds.
        val query = activityResultViewModel.pageState
        searchViewModel.updateState(pushEvent = query)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModels()
    }

    private fun observeViewModels() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts on the next
            // start. Each pending request refreshes the state and carries the request as its push
            // event.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                activityResultViewModel.pendingRequests.collect {
                    searchViewModel.updateState(isRefresh = true, pushEvent = it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Events are only delivered while the lifecycle is at least STARTED, so navigation is
            // never attempted while the fragment is stopped.
            filtersViewModel.getAuthEvents().flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect(::handleEffect)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            searchViewModel.eventChannel.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect(::performNavigation)
        }
    }

    /**
     * Maps auth events to sign-in handlers or screens. isBrowserAuth picks between the OAuth web
     * flow and the native authentication screen. For example, SignUp with isBrowserAuth = true
     * launches OAuthActivity with OAuthType.CreateAccount through authLauncher. SignIn uses plain
     * startActivity, so its result is not delivered back here.
     */
    private fun handleEffect(event: AuthNavigationEvent) {
        when (event) {
            AuthNavigationEvent.Cancelled -> {
                // Only the Facebook handler is told about a cancellation; Google is not.
                facebookAuthProvider.onCancel()
            }
            AuthNavigationEvent.Retry -> googleAuthProvider.launchSignIn(googleActivityLauncher)
            is AuthNavigationEvent.SignIn -> {
                if (event.isBrowserAuth) {
                    startActivity(OAuthActivity.createIntent(requireContext(), OAuthType.Login))
                } else {
                    startActivity(
                        AuthenticationActivityCompose.createIntent(
                            requireContext(),
                            Screen.Search,
                            AuthReason.SignIn
                        )
                    )
                }
            }
            is AuthNavigationEvent.SignUp -> {
                if (event.isBrowserAuth) {
                    authLauncher.launch(OAuthActivity.createIntent(requireContext(), OAuthType.CreateAccount))
                } else {
                    authLauncher.launch(
                        AuthenticationActivityCompose.createIntent(
                            requireContext(),
                            Screen.Search,
                            AuthReason.SignUp
                        )
                    )
                }
            }
            is AuthNavigationEvent.OpenUri -> chromeTabManager.openInCustomTab(event.uri)
            // Other events are not handled by this screen
            else -> {}
        }
    }

    /**
     * Each action opens one destination. The screen source is always Screen.Search, so the opened
     * screens can attribute their entry to this fragment.
     */
    private fun performNavigation(action: SearchAction) {
        when (action) {
            is SearchAction.OpenJobDetail ->
                JobDetailActivity.startJobDetail(
                    requireContext(),
                    action.jobId,
                    action.jobLink,
                    action.siteId,
                    action.overrideSponsored,
                    SourcePage.SearchJobs,
                    Screen.Search,
                    null,
                    action.trackingParams,
                )
            is SearchAction.ExecuteSearch -> {
                // Tags the params with SourcePage.RecentSearchOnHome, so the search launched in
                // SearchActivity is attributed to a recent search and not to a typed query.
                val event = FireSearchEvent(
                    ContextedSearchParams(action.searchParams, SearchContext(SourcePage.RecentSearchOnHome))
                )
                startActivity(SearchActivity.createEventIntent(requireContext(), event))
            }
            SearchAction.SwitchCountry ->
                countrySelectorActivityLauncher.launch(CountrySelectorActivity.FilterByContract.FilterBy.ALL)
            SearchAction.OpenAutocompleteForm ->
                startActivity(SearchActivity.createScreenIntent(requireContext(), Screen.Search))
            is SearchAction.Authenticate -> AuthInterimDialogFragmentCompose.newInstance(
                Screen.Search,
                action.reason
            ).show(
                parentFragmentManager,
                AuthInterimDialogFragmentCompose::class.java.name
            )
        }
    }
}
