/*
 * Hosts the onboarding Compose screen and wires it to four view models, injected repositories,
 * sign-in handlers and activity-result launchers. The screen reads its state from the view models
 * and reports page changes, country clicks, location results and search requests back through the
 * private helpers here. Auth events from the account view model are collected only while the
 * activity is at least STARTED, and each one becomes a sign-in, sign-up or custom-tab launch. A
 * country pick updates the flow, keyword and location view models together. Starting a search
 * builds search params, opens search results and finishes this activity.
 */
package com.dorvodex.android.features.onboarding.presentation

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.dorvodex.auth.FacebookSignInHandler
import app.dorvodex.auth.GoogleSignInHandler
import home.auth.RequestAuthInterimEvent
import app.browser2.BrowserLauncher
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.features.auth.presentation.OAuthActivity
import app.navigation.events.AuthNavigationEvent as AuthEvent
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.common.presentation.util.AndroidLocationUpdateResult
import com.dorvodex.android.features.countryselector.presentation.CountrySelectorActivity
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import javax.inject.Inject
import keyboard.hideKeyboard
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import app.auth.OAuthType
import app.onboarding.compose.OnBoardingScreen
import app.jobs.CountryRepository
import app.jobs.UserRepository
import event.FireSearchEvent
import theme.joraTheme
import app.onboarding3.KeywordSearchViewModel
import app.onboarding3.LocationSearchViewModel
import app.onboarding3.OnBoardingAccountViewModel
import app.onboarding3.OnBoardingFlowViewModel

/**
 * Entry point for the onboarding flow.
 *
 * The activity hosts wiring and intent handling; UI composition lives in [OnBoardingScreen].
 */
class OnBoardingActivity : OnBoardingActivityBase() {

    // region Dependencies
    @Inject
    lateinit var chromeTabManager: BrowserLauncher

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var googleAuthProvider: GoogleSignInHandler

    @Inject
    lateinit var facebookAuthProvider: FacebookSignInHandler

    @Inject
    lateinit var countryRepository: CountryRepository
    // endregion

    // region Lifecycle scoped view models
    private val onBoardingViewModel: OnBoardingFlowViewModel by viewModels()
    private val authViewModel: OnBoardingAccountViewModel by viewModels()
    private val searchCriteriaViewModel: KeywordSearchViewModel by viewModels()
    private val locationViewModel: LocationSearchViewModel by viewModels()
    // endregion

    // region Activity result launchers
    private val countrySelectorLauncher = registerForActivityResult(
        contract = CountrySelectorActivity.FilterByContract(),
        callback = ::selectCountry,
    )

    /**
     * Always enabled, so every system back press goes to the flow view model and the default
     * finish-on-back handling does not run while this callback is registered.
     */
    private val backPressedCallback = object : OnBackPressedCallback(enabled = true) {
        override fun handleOnBackPressed() {
            onBoardingViewModel.onBackPressed()
        }
    }

    /**
     * Launchers are created as property initializers because registerForActivityResult must be
     * called before the activity reaches STARTED. The Google result is passed straight to the
     * sign-in handler.
     */
    private val googleSignInLauncher = registerForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        callback = ::onGoogleResult,
    )

    /**
     * Sign-up uses this launcher rather than startActivity so its result can trigger the success
     * snackbar. Sign-in goes through plain startActivity, so no result is handled for it.
     */
    private val signUpLauncher = registerForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        callback = ::onSignUpResult,
    )
    // endregion

    // region Helpers

    private fun selectCountry(siteId: String?) {
        // A null site id ends the call with no change. An id the repository cannot resolve to a
        // country also returns early, so the three view models are updated only together or not at
        // all.
        siteId ?: return
        val country = countryRepository.findCountryBySiteId(siteId) ?: return
        onBoardingViewModel.showCountrySnackBar(country)
        searchCriteriaViewModel.onCountrySelected(country)
        locationViewModel.onCountryChanged(country)
    }

    private fun onGoogleResult(result: ActivityResult) {
        googleAuthProvider.onSignInResult(result)
    }

    private fun onSignUpResult(result: ActivityResult) {
        // Only RESULT_OK shows the snackbar. Cancelled or any other result code is ignored.
        if (result.resultCode == RESULT_OK) {
            onBoardingViewModel.showSuccessSnackBar()
        }
    }

    private fun handleEffect(event: AuthEvent) {
        // Event types other than the three handled here fall through to the else branch and do
        // nothing.
        when (event) {
            is AuthEvent.SignIn -> {
                // Browser auth opens the OAuth activity for login. Otherwise the in-app auth
                // screen opens with the onboarding account screen as its source.
                if (event.isBrowserAuth) {
                    startActivity(OAuthActivity.createIntent(this, OAuthType.Login))
                } else {
                    startActivity(
                        AuthenticationActivityCompose.createIntent(
                            context = this,
                            source = Screen.OnBoardingAccount,
                            authReason = RequestAuthInterimEvent.AuthReason.SignIn,
                        ),
                    )
                }
            }

            is AuthEvent.SignUp -> {
                if (event.isBrowserAuth) {
                    signUpLauncher.launch(OAuthActivity.createIntent(this, OAuthType.CreateAccount))
                } else {
                    signUpLauncher.launch(
                        AuthenticationActivityCompose.createIntent(
                            context = this,
                            source = Screen.OnBoardingAccount,
                            authReason = RequestAuthInterimEvent.AuthReason.SignUp,
                        ),
                    )
                }
            }

            is AuthEvent.OpenUri -> {
                chromeTabManager.openInCustomTab(event.uri)
            }

            else -> Unit
        }
    }

    private fun launchCountrySelector() {
        // The selector is opened with the ALL filter, and its site-id result arrives in
        // selectCountry.
        countrySelectorLauncher.launch(CountrySelectorActivity.FilterByContract.FilterBy.ALL)
    }

    /**
     * The keyboard is hidden first. The site id comes from the user repository, while keywords and
     * location are read from the view models' current values at call time.
     */
    private fun startSearch() {
        hideKeyboard(this)
        val params = SearchParams(
            siteId = userRepository.getSiteId(),
            keywords = searchCriteriaViewModel.keyword,
            location = locationViewModel.address,
        )

        val sourcePage = SourcePage.OnBoarding

        val event = FireSearchEvent(
            searchParams = params,
            sourcePage = sourcePage,
        )
        startActivity(
            SearchActivity.createEventIntent(
                this, event
            )
        )
        // The location view model is told onboarding is complete before finish() removes this
        // activity, so back from search results does not return here.
        locationViewModel.onOnboardingComplete()
        finish()
    }

    private fun onLocationUpdateReceived(result: AndroidLocationUpdateResult) {
        // A Success carries the resolved address into the location view model. Failure only shows
        // the error snackbar and leaves the address unchanged.
        when (result) {
            is AndroidLocationUpdateResult.Success -> {
                locationViewModel.onAddressSelected(result.address)
            }

            AndroidLocationUpdateResult.Failure -> {
                onBoardingViewModel.showErrorSnackBar()
            }
        }
    }

    /**
     * The page index goes to the flow view model. The screen-view name is the activity's simple
     * class name rather than the page, so every page reports the same value that onResume does.
     */
    private fun onPageChangeListener(page: Int) {
        onBoardingViewModel.onPageChanged(page)
        hideKeyboard(this)
        val page = OnBoardingActivity::class.java.simpleName
        onBoardingViewModel.onScreenViewed(page)
    }

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before content is set, so back presses reach the flow view model from the
        // first frame.
        onBackPressedDispatcher.addCallback(backPressedCallback)
        // The three navigation flows are merged into one event stream for the screen. The nullable
        // location callback maps a non-null address to Success and null to Failure.
        setContent {
            joraTheme {
                OnBoardingScreen(
                    authViewState = authViewModel.authState,
                    searchKeywordsViewState = searchCriteriaViewModel.currentSearchState,
                    searchLocationViewState = locationViewModel.locationViewState,
                    onPageChangeListener = ::onPageChangeListener,
                    onBoardingEvent = merge(
                        onBoardingViewModel.navigation,
                        searchCriteriaViewModel.navigation,
                        locationViewModel.navigation,
                    ),
                    onCountryChangeClicked = ::launchCountrySelector,
                    jobTitle = searchCriteriaViewModel.keyword,
                    typicalLocation = searchCriteriaViewModel.locationText,
                    launchSearchResults = { startSearch() },
                    onLocationUpdateReceived = { onLocationUpdateReceived(it?.let { AndroidLocationUpdateResult.Success(it) } ?: AndroidLocationUpdateResult.Failure) },
                    snackBarMessage = onBoardingViewModel.snackBarMessage,
                )
            }
        }

        // flowWithLifecycle collects only between onStart and onStop and restarts collection on
        // each start, so no auth launch is attempted while the activity is in the background.
        lifecycleScope.launch {
            authViewModel.authEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect(::handleEffect)
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the activity loses the foreground.
        hideKeyboard(this)
    }

    override fun onResume() {
        super.onResume()
        // Reports a screen view on every resume, including the first one after onCreate.
        val page = OnBoardingActivity::class.java.simpleName
        onBoardingViewModel.onScreenViewed(page)
    }
}
