/*
 * Hosts the search results Compose screen and turns one-shot effects from its view model into
 * Android actions such as dialogs, activity launches, browser tabs, snackbars and permission
 * requests. Instances come from create, which stores the initial SearchInputs in the fragment
 * arguments under "SEARCH_STATE". onCreateView builds a ComposeView whose content passes every
 * item of viewModel.effects to handleEffect. The result launchers are registered as fields during
 * construction, because AndroidX requires registration before the fragment is created, and their
 * callbacks feed results back into the view model.
 */
package com.dorvodex.android.features.searchresults.presentation

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import browser.ChromeTabManager
import com.google.android.material.snackbar.Snackbar
import com.dorvodex.android.R
import com.dorvodex.android.features.appreview.presentation.AppReviewDialog
import com.dorvodex.android.features.auth.presentation.AuthInterimDialogFragmentCompose
import com.dorvodex.android.features.countryselector.presentation.CountrySelectorActivity
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewModel.Effect
import com.dorvodex.android.ng.domain.Screen
import alerts.ManageAlertsDialog
import effects.observeEffects
import java.time.Clock
import javax.inject.Inject
import navigation.BackHandler
import screen.SearchResultsScreen
import search.SearchInputs
import theme.Theme
import tracking.SearchResultsAnalytics
import util.getTextWithResArg

class SearchResultsFragment : Hilt_SearchResultsFragment(), BackHandler {

    companion object {
        fun create(initialState: SearchInputs): SearchResultsFragment =
            SearchResultsFragment().apply {
                arguments = Bundle().apply {
                    // Arguments are kept by the fragment framework across recreation, so the
                    // initial inputs survive a configuration change.
                    putParcelable("SEARCH_STATE", initialState)
                }
            }
    }

    @Inject lateinit var analytics: SearchResultsAnalytics
    @Inject lateinit var clock: Clock
    @Inject lateinit var chromeTabManager: ChromeTabManager

    private val viewModel: SearchResultsViewModel by viewModels()

    /**
     * Returns true on every read, so back presses reach goBack and the view model decides the
     * outcome.
     */
    override val interceptsBack: Boolean
        get() = true

    /**
     * Holds the last review dialog shown, so a repeated rating prompt does not stack a second copy
     * while the first is still visible.
     */
    private var appReviewDialog: AppReviewDialog? = null

    /**
     * The result is a site key, or null when nothing was picked; a null key leaves the current
     * site unchanged.
     */
    private val countrySelectorLauncher = registerForActivityResult(CountrySelectorActivity.Factory()) {
        onCountrySelected(it)
    }

    /**
     * Used for requests that do not come from saving a search. Unlike permissionRationaleLauncher,
     * its callback does not mark the permission flow as completed.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionGrantedResult(it)
    }

    // Used when the request comes from saving a search; also marks the permission flow as completed
    private val permissionRationaleLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(it)
    }

    private fun onCountrySelected(siteKey: String?) {
        siteKey?.let { viewModel.applySiteChange(it) }
    }

    override fun goBack() {
        viewModel.onBackPressed()
    }

    private fun handleEffect(effect: Effect) {
        when (effect) {
            is Effect.Authenticate -> {
                AuthInterimDialogFragmentCompose.newInstance(screen = Screen.SearchResults, reason = effect.reason)
                    .show(parentFragmentManager, AuthInterimDialogFragmentCompose::class.java.name)
            }

            Effect.Finish -> {
                requireActivity().finish()
            }
            is Effect.OpenSearchForm -> {
                (requireActivity() as SearchActivity).openSearchForm(effect.isCompose)
            }

            is Effect.OpenInBrowser -> {
                chromeTabManager.openUrl(effect.uri)
            }
            is Effect.RefineSearch -> {
                (requireActivity() as SearchActivity).openRefineSearch()
            }
            is Effect.ShowSiteChangedSnackbar -> {
                val country = requireContext().getTextWithResArg(R.string.select_country_dialog_message, effect.country.nameRes)
                Snackbar.make(requireView(), country, Snackbar.LENGTH_LONG).show()
            }
            Effect.ShowAppRatingPrompt -> {
                // A null value means no dialog has been shown yet, and false means the earlier one
                // is no longer visible; both cases show a fresh dialog.
                when (appReviewDialog?.isVisible) {
                    null,
                    false,
                    -> {
                        val dialog = AppReviewDialog()

                        dialog.show(parentFragmentManager, "FeedbackDialog")

                        appReviewDialog = dialog
                    }
                    else -> { }
                }
            }
            is Effect.ShowJobDetails -> {
                JobDetailActivity.start(
                    requireContext(),
                    effect.fromSearch.query.siteId,
                    effect.job,
                    effect.isOverrideSponsored,
                    effect.trackingParams,
                    effect.fromSearch,
                    effect.fromSearch.trackingInfo.sourcePage,
                    Screen.SearchResults,
                )
            }
            Effect.ShowManageAlertsDialog -> {
                ManageAlertsDialog(this).show()
            }
            Effect.ShowUpdateJobSavedFailedSnackbar -> {
                Unit
            }

            is Effect.ShowPushNotificationPermissionDialog -> {
                when {
                    // The rationale branch is skipped once the request already comes from the
                    // rationale, so the second pass goes straight to the system prompt. For
                    // example, isFromRationale=false with rationale advised shows the rationale,
                    // while isFromRationale=true with isFromSaveSearch=true launches
                    // permissionRationaleLauncher.
                    !effect.isFromRationale && shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                        viewModel.showPushPermissionRationale(effect.isFromSaveSearch)
                    }

                    effect.isFromSaveSearch -> {
                        permissionRationaleLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }

                    else -> {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
            }

            Effect.SwitchCountry -> {
                // ALL asks the selector to offer every country. The chosen key returns through
                // onCountrySelected.
                countrySelectorLauncher.launch(CountrySelectorActivity.Factory.Action.ALL)
            }
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        // The flow is marked completed whether the user grants or denies. Only a grant restarts
        // the feature and is tracked.
        viewModel.setPNPermissionFlowCompleted()

        if (isGranted) {
            viewModel.restartFeature()

            analytics.trackPushPermissionGranted()
        }
    }

    private fun onPermissionGrantedResult(isGranted: Boolean) {
        if (isGranted) {
            viewModel.restartFeature()
            analytics.trackPushPermissionGranted()
        }
    }

    /**
     * The viewModels() delegate resolves lazily, so the fragment must be attached before this is
     * called.
     */
    fun setSearchInputs(searchInputs: SearchInputs) {
        viewModel.applyRefinedSearch(searchInputs)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            val owner = viewLifecycleOwner
            // Disposing with the view lifecycle frees the composition when the view is destroyed.
            // This matters when the fragment outlives its view, for example on the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(owner),
            )
            setContent {
                Theme {
                    // The view lifecycle is passed so that effect handling follows the view, not
                    // the fragment, which can outlive it.
                    observeEffects(viewLifecycleOwner.lifecycle, viewModel.effects) {
                        handleEffect(it)
                    }
                    SearchResultsScreen(
                        viewModel = viewModel,
                        header = viewModel.searchHeader,
                        uiState = viewModel.uiState,
                        clock = clock,
                        goBack = ::goBack,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from job details or another activity counts as a new
        // view.
        analytics.trackSearchResultsViewed()
    }
}
