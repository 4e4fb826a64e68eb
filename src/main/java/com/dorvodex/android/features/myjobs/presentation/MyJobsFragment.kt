/*
 * Hosts the saved and applied job lists as a Compose screen inside a fragment and turns view model
 * events into navigation. Five fragment-scoped view models feed the screen, and their event
 * streams are merged into one collector that starts activities, switches the bottom navigation tab
 * or launches video recording. A finished recording comes back through an activity result and
 * tells the video screening view model to refresh. The shown tab is held in saveable local state
 * and kept in step with mainViewModel both ways, and reminders are reloaded on every resume so the
 * tab badges stay current.
 */
package com.dorvodex.android.features.myjobs.presentation

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dorvodex.android.R
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.features.auth.presentation.OAuthActivity
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.features.video.VideoRecordingResponseActivity
import com.dorvodex.android.ng.domain.SearchContext
import dagger.hilt.android.AndroidEntryPoint
import app.jobs.state.NavigationEvent
import app.jobs.tracking2.AppliedJobsViewModel
import app.jobs.tracking2.AppliedJobsViewModel2
import app.jobs.tracking2.JobsTabsViewModel
import app.jobs.tracking2.RemindersViewModel
import app.jobs.tracking2.SavedJobsViewModel
import app.myjobs.MyJobsTab
import myjobs.screen.AppliedScreenVideoStreamingView
import myjobs.screen.AppliedScreenView
import myjobs.screen.MyJobsComposables
import myjobs.screen.SavedScreenView
import app.auth.OAuthType
import home.auth.RequestAuthInterimEvent.AuthReason
import theme.appTheme
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MyJobsFragment : Hilt_MyJobsFragment() {

    /**
     * Each delegate gives a view model scoped to this fragment, so all of them survive
     * configuration changes and are shared by the composables that receive them in Screen.
     */
    private val mainViewModel: JobsTabsViewModel by viewModels()
    private val savedJobsViewModel: SavedJobsViewModel by viewModels()
    private val appliedJobsViewModel: AppliedJobsViewModel2 by viewModels()
    private val videoScreeningViewModel: AppliedJobsViewModel by viewModels()
    private val alertsViewModel: RemindersViewModel by viewModels()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED; registering later in an event handler would throw.
     */
    private val videoRecordingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onVideoRecordingResult(result)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down when the view is destroyed instead of when the window detaches.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            appTheme(
                content = {
                    Screen()
                })
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a started activity, so the reminder badges
        // reflect changes made elsewhere.
        alertsViewModel.loadReminders()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection only runs while the view is at least STARTED; it is cancelled on stop and
        // restarted on the next start, so handleUiEvent never starts activities while the fragment
        // is in the background.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The four sources are collected as one stream, so events from any of them are
                // handled in the order they arrive by a single handler.
                merge(
                    savedJobsViewModel.events,
                    appliedJobsViewModel.getEvents(),
                    videoScreeningViewModel.events,
                    mainViewModel.getEvents()
                ).collect {
                    handleUiEvent(it)
                }
            }
        }
    }


    /**
     * Maps each navigation event to exactly one action; the sign-in and sign-up branches differ
     * only in the OAuth type or auth reason they pass.
     */
    private fun handleUiEvent(event: NavigationEvent) {
        when (event) {
            NavigationEvent.GoToHomeScreen -> {
                // Selecting the bottom navigation item makes the host activity switch screens:
                // NavigationActivity's bar (nav_host_layout's "navigation"), its home tab.
                requireActivity().findViewById<BottomNavigationView>(R.id.navigation)?.selectedItemId = R.id.main_nav_home

            }
            NavigationEvent.OpenHelp -> {
                startActivity(HelpActivity.createIntent(requireContext()))
            }
            is NavigationEvent.OpenJobDetail -> {
                // Job detail expects search inputs, and this screen is not reached from a search,
                // so default parameters and an empty context are passed.
                val defaultSearchInputs = SearchInputs(
                    SearchParams.default,
                    SearchContext.EMPTY
                )
                JobDetailActivity.startWithDefaults(
                    requireContext(),
                    event.jobId, event.jobLink,
                    event.siteId, event.overrideSponsored, mainViewModel.getSourcePage(),
                    event.screen, defaultSearchInputs
                )
            }
            is NavigationEvent.OpenVideoRecording -> {
                // Launched through the registered launcher rather than startActivity so the result
                // reaches onVideoRecordingResult.
                videoRecordingLauncher.launch(
                    VideoRecordingResponseActivity.createIntent(
                        requireContext(),
                        event.jobId,
                        event.jobTitle,
                        event.employer
                    )
                )
            }
            is NavigationEvent.SignIn -> {
                // The flag picks the auth route: true opens the browser-based OAuth activity for
                // login, false opens the in-app screen with the event's screen and the SignIn
                // reason.
                if (event.isBrowserAuth) {
                    startActivity(
                        OAuthActivity.createIntent(
                            requireContext(),
                            OAuthType.Login
                        )
                    )
                } else {
                    startActivity(
                        AuthenticationActivityCompose.createIntent(
                            requireContext(),
                            event.screen,
                            AuthReason.SignIn
                        )
                    )
                }
            }
            is NavigationEvent.SignUp -> {
                // Same split as SignIn, using CreateAccount for the browser flow and the SignUp
                // reason for the in-app flow.
                if (event.isBrowserAuth) {
                    startActivity(
                        OAuthActivity.createIntent(
                            requireContext(),
                            OAuthType.CreateAccount
                        )
                    )
                } else {
                    startActivity(
                        AuthenticationActivityCompose.createIntent(
                            requireContext(),
                            event.screen,
                            AuthReason.SignUp
                        )
                    )
                }
            }
        }
    }

    private fun onVideoRecordingResult(result: ActivityResult) {
        // Only a successful recording refreshes the video screening state; a cancelled or failed
        // one leaves the list and filter as they were.
        if (result.resultCode == Activity.RESULT_OK) {
            videoScreeningViewModel.observeUserIds()
            videoScreeningViewModel.setFilterApplied(true)
        }
    }

    /**
     * The saved and applied tabs, each with its reminder badge; a tab picked from outside through
     * selectTab replaces the shown one. The applied tab shows the video screening list when that
     * feature is on.
     */
    @Composable
    private fun Screen() {
        // rememberSaveable keeps the tab across configuration changes and process recreation;
        // SavedJobs is shown on first entry.
        var currentTab by rememberSaveable { mutableStateOf(MyJobsTab.SavedJobs) }
        val requestedTab = mainViewModel.getSelectedTab()
        val reminders = alertsViewModel.uiState.value
        val videoScreening by mainViewModel.videoScreeningFlow.collectAsState()

        // Keyed on the requested tab: when a request appears it replaces the local tab and is then
        // cleared, so asking for the same tab again later is seen as a new request.
        LaunchedEffect(requestedTab) {
            requestedTab?.let {
                currentTab = it
                mainViewModel.clearSelectedTab()
            }
        }
        // Reports every change of the shown tab back to mainViewModel, whether it came from a
        // click or from an outside request.
        LaunchedEffect(currentTab) {
            mainViewModel.selectTab(currentTab)
        }

        Column {
            // The indicator position uses the enum ordinal, which matches because the tabs are
            // built from MyJobsTab.entries in declaration order.
            TabRow(
                selectedTabIndex = currentTab.ordinal,
                indicator = { MyJobsComposables.lambda1() }
            ) {
                MyJobsTab.entries.forEach { tab ->
                    val hasReminder = when (tab) {
                        MyJobsTab.SavedJobs -> reminders.savedReminderEnabled
                        MyJobsTab.AppliedJobs -> reminders.appliedReminderEnabled
                    }
                    Tab(
                        selected = tab == currentTab,
                        onClick = {
                            currentTab = tab
                            alertsViewModel.selectTab(tab)
                        },
                        text = {
                            val label = stringResource(
                                if (tab == MyJobsTab.SavedJobs) R.string.my_jobs_tab_saved else R.string.my_jobs_tab_applied
                            )
                            if (hasReminder) {
                                // The badge is shown only when the tab's reminder flag is on;
                                // otherwise the label is plain text.
                                BadgedBox(badge = MyJobsComposables.lambda2) { Text(label) }
                            } else {
                                Text(label)
                            }
                        }
                    )
                }
            }
            when (currentTab) {
                MyJobsTab.SavedJobs -> SavedScreenView(mainViewModel, savedJobsViewModel)
                MyJobsTab.AppliedJobs ->
                    if (videoScreening) {
                        AppliedScreenVideoStreamingView(mainViewModel, videoScreeningViewModel)
                    } else {
                        AppliedScreenView(mainViewModel, appliedJobsViewModel)
                    }
            }
        }
    }

    /**
     * Lets code outside the fragment change the tab; it goes through mainViewModel rather than
     * touching the composable's local state.
     */
    fun selectTab(tab: MyJobsTab) {
        mainViewModel.switchTab(tab)
    }
}
