/*
 * Hosts a Compose screen that draws from two fragment-scoped view models: one supplies match view
 * state, the other supplies card items, apply state and card actions. Once the view exists, two
 * collectors run while its lifecycle is at least STARTED. Match events either pass loaded job
 * items to the card view model or open search. Card events show an auth dialog, open the profile
 * editor or open job details. A profile-editor request stores the job id in pendingJobId, and a
 * Success result then calls applyForJob for that id.
 */
package com.dorvodex.android.features.evleren.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dorvodex.android.features.auth.presentation.AuthInterimDialogFragmentCompose
import app.jobs2.NavigationEvent as JobCardEffects
import app.jobs2.JobListViewModel
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import app.ixnono.MatchingState as JobMatchEffect
import app.ixnono.LocalMatchesViewModel as JobMatchViewModel
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity.Result
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import dagger.hilt.android.AndroidEntryPoint
import java.time.Clock
import javax.inject.Inject
import kotlinx.coroutines.launch
import evleren.evleRenScreen
import theme.JoraTheme

@AndroidEntryPoint
class JobMatchFragment : Hilt_JobMatchFragment() {

  /**
   * viewModels() scopes both models to the fragment, not its view, so they outlive the view and
   * its collectors when the view is recreated.
   */
  private val jobMatchViewModel by viewModels<JobMatchViewModel>()
  private val jobCardViewModel by viewModels<JobListViewModel>()

  // Job to apply for once the profile has been created or edited.
  private var pendingJobId: String? = null

  /**
   * Registering as a property initializer meets the AndroidX rule that result launchers are
   * registered before the fragment is STARTED.
   */
  private val editProfileLauncher = registerForActivityResult(
    CreateEditProfileActivity.ResultContract()
  ) {
    // The var is copied to a local so the null check smart-casts; a null id or any non-Success
    // result does nothing.
    val jobId = pendingJobId
    if (jobId != null && it is Result.Success) {
      jobCardViewModel.applyForJob(jobId = jobId)
    }
  }

  /**
   * Filled by Hilt when the fragment attaches, so it is set before onCreateView passes it to the
   * screen.
   */
  @Inject
  lateinit var clock: Clock

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = ComposeView(requireContext()).apply {
    // Ties disposal to the view lifecycle, so the composition is torn down with the view rather
    // than kept until the fragment itself is destroyed.
    setViewCompositionStrategy(
      ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
    )
    setContent {
      JoraTheme {
        evleRenScreen(
          jobMatchViewState = jobMatchViewModel.viewState,
          jobCardItems = jobCardViewModel.getUiItems(),
          applyState = jobCardViewModel.getApplyState(),
          jobListActions = jobCardViewModel,
          screenExit = jobCardViewModel::trackScreenExit,
          clock = clock,
        )
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The card view model is made before the collectors below are launched: its construction
    // reads flags in runBlocking, which would run a queued collector that makes a second one.
    val jobCardActions = jobCardViewModel.getActionChannel()

    // flowWithLifecycle stops collecting below STARTED and restarts on return, so events never
    // open dialogs or activities while the fragment is in the background.
    viewLifecycleOwner.lifecycleScope.launch {
      jobMatchViewModel.events
        .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        .collect(::handleJobMatchEffects)
    }

    viewLifecycleOwner.lifecycleScope.launch {
      jobCardActions
        .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        .collect(::handleJobCardEffects)
    }
  }

  private fun handleJobCardEffects(value: JobCardEffects) {
    when (value) {
      is JobCardEffects.Authenticate -> {
        // The class name is the transaction tag for the dialog.
        AuthInterimDialogFragmentCompose.newInstance(
          fromScreen = Screen.EvleRenMatches,
          reason = value.reason
        ).show(
          parentFragmentManager,
          AuthInterimDialogFragmentCompose::class.java.name
        )
      }

      is JobCardEffects.CreateEditProfile -> {
        // Stored before launch so the result callback can read it.
        pendingJobId = value.jobId
        editProfileLauncher.launch(
          CreateEditProfileActivity.Args(
            sourcePage = SourcePage.LocalJobMatches,
          )
        )
      }

      is JobCardEffects.OpenJobDetails -> {
        JobDetailActivity.startJobDetail(
          context = requireContext(),
          jobId = value.jobId,
          title = null,
          siteId = value.siteId,
          isSponsored = value.overrideSponsored,
          sourcePage = value.sourcePage,
          launchedFrom = Screen.EvleRenMatches,
          inputs = value.searchInput
        )
      }
    }
  }

  private fun handleJobMatchEffects(value: JobMatchEffect) {
    when (value) {
      is JobMatchEffect.LoadMatchingJobs -> {
        // Hands the matched items to the card view model along with their source page and screen.
        jobCardViewModel.setSearchResults(
          jobItems = value.jobListItems,
          sourcePage = value.sourcePage,
          screen = value.screen,
        )
      }

      is JobMatchEffect.Search -> {
        startActivity(SearchActivity.createScreenIntent(requireContext(), Screen.Container))
      }
    }
  }

  companion object {
    /**
     * Takes no arguments, so the fragment needs no bundle to build.
     */
    fun newInstance() = JobMatchFragment()
  }
}
