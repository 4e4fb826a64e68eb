/*
 * Hosts the job detail screen: the companion functions pack a JobDetailsRequest into an intent
 * under "job_description" and start this activity. onCreate builds a Compose tree around a nav
 * host whose start destination is the job details screen and whose second destination is an
 * aggregated-feedback bottom sheet. Two effect handlers turn one-off effects from the job detail
 * view model and the feedback view model into navigation, dialog fragments, share or search
 * intents and the ValdaTia launcher. The feedback view model, nav controller and bottom sheet
 * navigator are created once in the composition and shared by both handlers and the graph. Every
 * onResume refreshes the job, runs any queued feedback action and records a screen view.
 */
package com.dorvodex.android.features.jobdetail.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.core.app.ShareCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.auth.presentation.AuthInterimDialogFragmentCompose
import com.dorvodex.android.features.jobdetail.presentation.linkout.ApplyLinkoutDialog
import com.dorvodex.android.features.jobdetail.presentation.linkout.ApplyReturnDialog
import com.dorvodex.android.features.valdatia.presentation.ValdaTiaActivity
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import app.browser2.BrowserLauncher
import app.zentelio.ZenteLioViewModel as AggregatedFeedbackViewModel
import app.zentelio.JobDetailViewModel
import app.zentelio.JobDetailsRequest
import app.jobs.tracking2.ActivityResultViewModel
import app.profile2.ValdaTiaParams
import jobdetail.JobDetailEffect
import jobdetail.FeedbackEvent
import jobdetail.tracking.SalaryGraphImpressionTracker
import jobdetail.view.JobDetailsScreen
import jobdetail.view.AggregatedFeedbackDialog
import effects.observeEffects
import event.FireSearchEvent
import theme.AppTheme
import ui.NamedScreen
import javax.inject.Inject

class JobDetailActivity : BaseJobDetailActivity() {

    /**
     * Scoped to the activity by viewModels(), so the handlers, the graph callbacks and the
     * lifecycle methods all use one instance, and it outlives configuration changes.
     */
    private val jobDetailViewModel: JobDetailViewModel by viewModels()

    /**
     * Used only to receive results forwarded from onActivityResult.
     */
    private val activityResultViewModel: ActivityResultViewModel by viewModels()

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires; each result goes to onValdaTiaResult.
     */
    private val valdaTiaLauncher = registerForActivityResult(
        ValdaTiaActivity.ValdaTiaContract()
    ) { result ->
        onValdaTiaResult(result)
    }

    /**
     * Field-injected, so reading it before injection throws UninitializedPropertyAccessException;
     * only the OpenExternalLink effect uses it.
     */
    @Inject lateinit var chromeTabManager: BrowserLauncher

    companion object {

        /**
         * Takes the id and title from the Job and keeps the default flags; note that
         * startJobDetail takes inputs before params, the reverse of this signature.
         */
        fun start(
            context: Context,
            siteId: String,
            job: Job,
            isSponsored: Boolean,
            params: JobTrackingParams?,
            inputs: SearchInputs?,
            sourcePage: SourcePage,
            launchedFrom: Screen
        ) = startJobDetail(
            context,
            job.id,
            job.content.title,
            siteId,
            isSponsored,
            sourcePage,
            launchedFrom,
            inputs,
            params
        )

        /**
         * With the default FLAG_ACTIVITY_REORDER_TO_FRONT, an instance of this activity already in
         * the task is brought to the front instead of a new one being created; callers can pass
         * other flags to change that.
         */
        fun startJobDetail(
            context: Context,
            jobId: String,
            title: String?,
            siteId: String,
            isSponsored: Boolean,
            sourcePage: SourcePage,
            launchedFrom: Screen,
            inputs: SearchInputs? = null,
            params: JobTrackingParams? = null,
            flags: Int = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        ) {
            Intent(context, JobDetailActivity::class.java)
                .apply {
                    addFlags(flags)
                    // isSponsored travels as overrideSponsored, and whatever reads the request
                    // must use the same "job_description" key.
                    putExtra(
                        "job_description",
                        JobDetailsRequest(
                            jobId = jobId,
                            title = title,
                            siteId = siteId,
                            sourcePage = sourcePage,
                            launchedFrom = launchedFrom,
                            searchInput = inputs,
                            trackingParams = params,
                            overrideSponsored = isSponsored
                        )
                    )
                }
                .also { context.startActivity(it) }
        }

        /**
         * For screens that only know the job's id and link: no title and no tracking params, the
         * default flags.
         */
        fun startWithDefaults(
            context: Context,
            jobId: String,
            jobLink: String?,
            siteId: String,
            isSponsored: Boolean,
            sourcePage: SourcePage,
            inputsScreen: Screen,
            searchInputs: SearchInputs?
        ) = startJobDetail(context, jobId, null, siteId, isSponsored, sourcePage, inputsScreen, searchInputs)
    }

    @Composable
    private fun AggregatedFeedbackEffectHandler(
        navController: NavHostController,
        viewModel: AggregatedFeedbackViewModel
    ) {
        // Each event from the feedback view model's events stream, observed against the activity
        // lifecycle, is handed to handleFeedbackEffect.
        observeEffects(lifecycle, viewModel.events) { handleFeedbackEffect(navController, it) }
    }

    private fun handleFeedbackEffect(
        navController: NavHostController,
        effect: FeedbackEvent
    ) {
        // Both branches pop the back stack, which closes the feedback sheet pushed by
        // DisplayAggregatedFeedback.
        when (effect) {
            FeedbackEvent.DismissAggregatedFeedback -> navController.popBackStack()

            FeedbackEvent.AggregatedFeedbackSubmitted -> {
                // The sheet is popped before showDialog, so the job detail view model's dialog
                // appears over the details screen rather than under the sheet.
                navController.popBackStack()
                jobDetailViewModel.showDialog()
            }
        }
    }

    @Composable
    private fun JobDetailEffectHandler(
        viewModel: AggregatedFeedbackViewModel,
        navController: NavHostController
    ) {
        observeEffects(lifecycle, jobDetailViewModel.events) {
            handleJobDetailEffect(viewModel, navController, it)
        }
    }

    private fun handleJobDetailEffect(viewModel: AggregatedFeedbackViewModel,
                                      navController: NavHostController,
                                      effect: JobDetailEffect) {
        // Dialog fragments are shown with their class name as tag, so each kind can be found in
        // supportFragmentManager by that name.
        when (effect) {
            is JobDetailEffect.ShowApplyLinkOutDialog ->
                ApplyLinkoutDialog
                    .newInstance(effect.saveSearchCheckboxChecked)
                    .show(supportFragmentManager, ApplyLinkoutDialog::class.java.name)

            JobDetailEffect.ShowApplyReturnDialog ->
                ApplyReturnDialog()
                    .show(supportFragmentManager, ApplyReturnDialog::class.java.name)

            JobDetailEffect.DisplayAggregatedFeedback -> {
                // reset runs before navigate, so it takes effect before the sheet's content first
                // collects viewState.
                viewModel.reset()
                navController.navigate(JobDetailsDestination.AggregatedFeedback.route)
            }

            // Finishes the whole activity instead of popping the nav stack, even if a sheet is
            // open.
            JobDetailEffect.GoBack -> finish()

            is JobDetailEffect.OpenExternalLink -> chromeTabManager.openInCustomTab(effect.uri)

            is JobDetailEffect.RelatedSearch ->
                with(FireSearchEvent(effect.param, SourcePage.RelatedSearchOnJobDetail)) {
                    // The search intent is started before finish, so this screen leaves the back
                    // stack and Back from the search does not return here.
                    startActivity(SearchActivity.createEventIntent(this@JobDetailActivity, this))
                    // Only the RelatedSearch branch both starts another screen and finishes this
                    // one.
                    finish()
                }

            is JobDetailEffect.Authenticate ->
                AuthInterimDialogFragmentCompose
                    .newInstance(Screen.JobDetail, effect.reason)
                    .show(supportFragmentManager, AuthInterimDialogFragmentCompose::class.java.name)

            is JobDetailEffect.ShareJob ->
                ShareCompat.IntentBuilder(this@JobDetailActivity)
                    .setChooserTitle(R.string.share_job_title)
                    .setSubject(effect.jobTitle)
                    .setText(effect.jobLink)
                    .setType("text/plain")
                    .startChooser()

            is JobDetailEffect.ApplyWithProfile -> valdaTiaLauncher.launch(
                ValdaTiaParams(
                    jobId = effect.jobId,
                    jobTitle = effect.jobTitle,
                    employer = effect.employer,
                    jobLocation = effect.location,
                    isSponsored = effect.isSponsored,
                    jobCountryCode = effect.countryCode,
                    trackingParams = effect.trackingParams,
                    searchInputs = effect.searchInputs,
                    sourcePage = effect.sourcePage,
                    applyingFromSerp = effect.applyingFromSerp
                )
            )
        }
    }

    @Composable
    private fun JobDetailsGraph(
        bottomSheetNavigator: BottomSheetNavigator,
        navController: NavHostController,
        viewModel: AggregatedFeedbackViewModel
    ) {
        // Wrapping the NavHost in ModalBottomSheetLayout with the same navigator is what lets
        // bottomSheet destinations render as a sheet above the details screen, with 16dp rounded
        // top corners.
        ModalBottomSheetLayout(
            bottomSheetNavigator,
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        ) {
            // The start destination uses a typed route object, while the feedback sheet uses a
            // string route; navigate calls must use the matching form.
            NavHost(navController, startDestination = JobDetailsDestination.JobDetails) {
                composable<JobDetailsDestination.JobDetails> {
                    // All screen callbacks are bound to jobDetailViewModel, so user actions come
                    // back here as JobDetailEffect values.
                    JobDetailsScreen(
                        onBack = jobDetailViewModel::goBack,
                        onShare = jobDetailViewModel::shareJob,
                        onReport = jobDetailViewModel::onOpenSourceUri,
                        onJobViewOrApplyClick = { jobDetailViewModel.onApplyClicked() },
                        onToggleJobSaveClick = jobDetailViewModel::onSaveToggle,
                        onSearchSelect = { jobDetailViewModel.onSearchParamsChanged(it) },
                        onSalaryGraphImpression = { lazyListState, clock, scope ->
                            SalaryGraphImpressionTracker(
                                jobDetailViewModel,
                                lazyListState,
                                clock,
                                scope,
                                jobDetailViewModel.viewState
                            )
                        },
                        jobDetailViewState = jobDetailViewModel.viewState,
                        snackBarMessage = jobDetailViewModel.dialog
                    )
                }
                bottomSheet(JobDetailsDestination.AggregatedFeedback.route) {
                    // The sheet is limited to 90% of the screen height
                    val maxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.9f
                    // For example, a screen 800dp tall gives a cap of 720dp; shorter content keeps
                    // its own height.
                    Surface(Modifier.heightIn(max = maxHeight)) {
                        // Collects the feedback view model's state only while the sheet is in
                        // composition.
                        val state by viewModel.viewState.collectAsState()
                        NamedScreen("Aggregated feedback dialog") {
                            AggregatedFeedbackDialog(state)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                // Called outside the NavHost, so it resolves against the activity's ViewModel
                // store and the handlers and the sheet all get the same instance.
                val feedbackViewModel: AggregatedFeedbackViewModel = hiltViewModel()
                // The sheet starts hidden and skips the half-expanded state, so it has only two
                // positions, fully open or hidden.
                val sheetState = rememberModalBottomSheetState(
                    ModalBottomSheetValue.Hidden,
                    skipHalfExpanded = true
                )
                // remember keeps one navigator across recompositions; a new one would lose the
                // sheet state it wraps.
                val bottomSheetNavigator = remember { BottomSheetNavigator(sheetState) }
                // The controller is built with the bottom sheet navigator, which the bottomSheet
                // destination in the graph needs.
                val navController = rememberNavController(bottomSheetNavigator)
                // Both handlers get the same nav controller, so a sheet opened by one can be
                // closed by the other.
                JobDetailEffectHandler(feedbackViewModel, navController)
                AggregatedFeedbackEffectHandler(navController, feedbackViewModel)
                NamedScreen("JDV") {
                    JobDetailsGraph(bottomSheetNavigator, navController, feedbackViewModel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the job is reloaded whenever the user
        // comes back to this screen.
        jobDetailViewModel.refresh()
        // Back from the link-out's browser: the return sheet (or the aggregated feedback) it queued.
        jobDetailViewModel.runPendingFeedbackAction()
        // Recorded after the refresh and the pending action, once per resume.
        trackScreenView(JobDetailActivity::class.java, Screen.JobDetail, true)
    }

    private fun onValdaTiaResult(result: Unit?) {
        // Only a non-null result opens the source URI; a null result, such as when the flow is
        // left without one, is ignored.
        if (result != null) {
            jobDetailViewModel.onOpenSourceUri()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so the usual dispatch to fragments happens before the view model sees
        // the result.
        super.onActivityResult(requestCode, resultCode, data)

        activityResultViewModel.onActivityResult(requestCode, resultCode, data)
    }
}
