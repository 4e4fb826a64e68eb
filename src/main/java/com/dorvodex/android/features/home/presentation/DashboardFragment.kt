/*
 * Shows the home dashboard as a Compose screen driven by three view models. The dashboard model
 * supplies UI state, user actions and navigation events, and it also handles user actions itself.
 * The auth model supplies auth state and one-off auth effects. The activity-scoped job search
 * model supplies search parameters shared beyond this fragment. Resuming and emitted search
 * parameters both refresh the dashboard, while auth effects and navigation events become logins,
 * activity launches, browser tabs or a dialog.
 */
package com.dorvodex.android.features.home.presentation

import A8.ChromeTabManager
import J9.FacebookAuthProvider
import J9.GoogleAuthProvider
import Mb.ScreenScaffold
import O9.JobSearchViewModel
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvodex.android.features.auth.presentation.AuthInterimDialogFragmentCompose
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.features.countryselector.presentation.CountrySelectorActivity
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import dagger.hilt.android.AndroidEntryPoint
import j9.AuthViewModel
import j9.DashboardViewModel
import java.time.Clock
import javax.inject.Inject
import kotlinx.coroutines.launch
import lb.SearchRequest
import m8.AuthFlow
import m9.FreshJobNavEvent
import n9.DashboardContent
import r8.AuthEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

@AndroidEntryPoint
class DashboardFragment : Hilt_DashboardFragment() {

    private val screen = Screen.Home

    override fun getScreen(): Screen = screen

    @Inject lateinit var chromeTabManager: ChromeTabManager
    @Inject lateinit var clock: Clock
    @Inject lateinit var googleAuthProvider: GoogleAuthProvider
    @Inject lateinit var facebookAuthProvider: FacebookAuthProvider

    private val viewModel by viewModels<DashboardViewModel>()
    private val authViewModel by viewModels<AuthViewModel>()
    /**
     * Scoped to the host activity, so search parameters changed by other fragments of that
     * activity reach this fragment through the same instance.
     */
    private val jobSearchViewModel by activityViewModels<JobSearchViewModel>()

    /**
     * The callback ignores the returned value and always forces a dashboard refresh once the
     * country selector finishes.
     */
    private val countrySelectorLauncher = registerForActivityResult(CountrySelectorActivity.Contract()) {
        viewModel.refresh(forceRefresh = true)
    }

    /**
     * Hands the sign-in result back to the provider, which started this launcher from
     * handleEffect.
     */
    private val googleLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        googleAuthProvider.handleResult(it)
    }

    private val signUpLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Ties disposal of the composition to the view lifecycle rather than the fragment's,
            // so the composition goes away with the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            // The dashboard view model is passed both as the state source and as the onUserAction
            // handler, so taps in the content go straight to it.
            ScreenScaffold(
                content = {
                    DashboardContent(
                        uiState = viewModel.uiState(),
                        authState = authViewModel.authState(),
                        searchParams = jobSearchViewModel.searchParams(),
                        clock = clock,
                        onUserAction = viewModel,
                        actions = viewModel.userActions(),
                    )
                },
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume with the current parameters but without forceRefresh, leaving
        // the choice of a real reload to the view model; the flow collector below is what forces
        // reloads.
        viewModel.refresh(searchParams = jobSearchViewModel.searchParams())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collectors are bound to viewLifecycleOwner, which only exists once the view is created,
        // so they cannot start earlier.
        observeViewModels()
    }

    private fun observeViewModels() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and starts again on
            // return, so parameter changes made while stopped are refreshed only once the flow
            // emits again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                jobSearchViewModel.searchParamsFlow().collect {
                    viewModel.refresh(forceRefresh = true, searchParams = it)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while the view is at least STARTED, so a login or URL
            // effect is never acted on while the screen is in the background.
            authViewModel.effects()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    handleEffect(it)
                }
        }
        // LiveData observation is removed automatically when the view is destroyed.
        viewModel.navigationEvents().observe(viewLifecycleOwner) {
            performNavigation(it)
        }
    }

    /**
     * Turns each auth effect into one external action; effect types not matched here are ignored
     * by the else branch.
     */
    private fun handleEffect(event: AuthEvent) {
        when (event) {
            AuthEvent.FacebookLogin -> facebookAuthProvider.login()
            // Passing googleLauncher lets the provider start sign-in so that its result comes back
            // to handleResult.
            AuthEvent.GoogleLogin -> googleAuthProvider.signIn(googleLauncher)
            is AuthEvent.SignIn -> startActivity(AuthenticationActivityCompose.createIntent(requireContext(), Screen.Home, AuthFlow.Type.SignIn))
            is AuthEvent.SignUp -> signUpLauncher.launch(AuthenticationActivityCompose.createIntent(requireContext(), Screen.Home, AuthFlow.Type.SignUp))
            is AuthEvent.OpenUrl -> chromeTabManager.openTab(event.url)
            else -> {}
        }
    }

    /**
     * Each navigation event maps to exactly one destination, and every branch uses Screen.Home as
     * the origin screen.
     */
    private fun performNavigation(navigation: FreshJobNavEvent) {
        when (navigation) {
            is FreshJobNavEvent.OpenJobDetail ->
                JobDetailActivity.start(
                    context = requireContext(),
                    jobId = navigation.jobId,
                    jobTitle = navigation.title,
                    jobCompany = navigation.company,
                    jobLocation = navigation.location,
                    sourcePage = SourcePage.ObroNix,
                    parentScreen = Screen.Home,
                    trackingData = navigation.trackingParams,
                )

            is FreshJobNavEvent.RecentSearch -> {
                // Wraps the recent search's parameters with a context whose source is
                // RecentSearchOnHome before handing them to the search screen.
                val searchParams = SearchRequest(
                    params = ContextedSearchParams(
                        searchParams = navigation.searchParams,
                        searchContext = SearchContext(
                            source = SourcePage.RecentSearchOnHome,
                        ),
                    ),
                )
                val intent = SearchActivity.createIntent(requireContext(), searchParams)
                startActivity(intent)
            }

            FreshJobNavEvent.Search -> startActivity(
                SearchActivity.createIntent(requireContext(), Screen.Home),
            )

            is FreshJobNavEvent.AuthInterim ->
                AuthInterimDialogFragmentCompose.newInstance(Screen.Home, navigation.payload)
                    .show(parentFragmentManager, AuthInterimDialogFragmentCompose::class.java.name)

            is FreshJobNavEvent.OpenUrl -> chromeTabManager.openTab(navigation.url)

            // Opens the selector in ALL mode; when it returns, the launcher callback forces a
            // refresh.
            FreshJobNavEvent.CountrySelect -> countrySelectorLauncher.launch(CountrySelectorActivity.Contract.Mode.ALL)
        }
    }
}
