/*
 * Hosts the apply-with-profile flow as a Compose screen and turns view model events into
 * navigation. Three coroutines collect events: one from the apply view model, one from the
 * submitted-state view model and one from that view model's job list delegate. Each handler
 * dispatches with a `when` to start an activity, open a browser tab, set a result or finish.
 * System back presses and the screen's own back action both go to `applyViewModel.onBackPress()`.
 * Callers launch it through the nested contract.
 */
package com.dorvodex.android.features.valdatia.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.browser2.BrowserLauncher
import app.jobs2.NavigationEvent as JobCardEffects
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity
import valdatia.view.ValdaTiaEffect
import com.dorvodex.android.features.valdatia.presentation.view.ValdaTiaScreenView
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.profile2.ValdaTiaParams
import profile.ProfileApplyViewModel
import theme.JoraTheme
import keyboard.hideKeyboard as onActivityPause
import java.time.Clock

@AndroidEntryPoint
class ValdaTiaActivity : Hilt_ValdaTiaActivity() {

    private val applyViewModel by viewModels<ProfileApplyViewModel>()

    private val profileViewModel by viewModels<ValdaTiaViewModel>()

    @Inject lateinit var clock: Clock

    @Inject lateinit var chromeTabManager: BrowserLauncher

    /**
     * Created enabled, so it always takes system back presses and the activity never closes on
     * back by default.
     */
    private val backPressCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                applyViewModel.onBackPress()
            }
        }

    /**
     * As a property initializer this registers during construction, which is before the activity
     * starts, as `registerForActivityResult` requires.
     */
    private val editProfileLauncher =
        registerForActivityResult(CreateEditProfileActivity.ResultContract()) { result ->
            applyViewModel.onEditProfileResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation with a finished apply, the activity closes at once. `finish()` only
        // schedules closing, so the rest of `onCreate` still runs.
        if (applyViewModel.isApplyCompleted) finish()
        onBackPressedDispatcher.addCallback(backPressCallback)
        setContent {
            JoraTheme {
                ValdaTiaScreenView(applyViewModel, profileViewModel, clock) {
                    applyViewModel.onBackPress()
                }
            }
        }
        // Collecting at CREATED keeps the flow active through stop and start, so events sent while
        // the activity is in the background are still handled. Collection is cancelled only on
        // destroy.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                profileViewModel.events.collect(::submittedEffect)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                profileViewModel.jobListViewModelDelegate.events.collect(::jobCardEffects)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                applyViewModel.eventChannel.collect(::applyEffects)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Calls the imported keyboard helper under its alias each time the activity pauses.
        onActivityPause(this)
    }

    /**
     * `ApplySuccess` only records the result, the applied job id under `RESULT_FIRST_USER`. It
     * does not close the activity, so closing waits for a later `Finish` or `FinishApply`.
     */
    private fun applyEffects(effect: ValdaTiaEffect) {
        when (effect) {
            is ValdaTiaEffect.OpenUri -> chromeTabManager.openInCustomTab(effect.uri)
            is ValdaTiaEffect.ShowCreateEditProfile ->
                editProfileLauncher.launch(
                    CreateEditProfileActivity.Args(
                        sourcePage = effect.sourcePage,
                        countryCode = effect.countryCode,
                        topCallout = effect.topCallout
                    )
                )
            ValdaTiaEffect.Finish -> finish()
            is ValdaTiaEffect.ApplySuccess ->
                setResult(
                    RESULT_FIRST_USER,
                    Intent().putExtra("RESULT_ARG_APPLIED_JOB_ID", effect.requestParam.jobId)
                )
            // Back handling is passed to the submitted state, which dismisses its survey instead
            // of leaving the screen.
            ValdaTiaEffect.DelegateBackPressToSubmitted ->
                profileViewModel.dismissNpsSurvey()
        }
    }

    private fun submittedEffect(event: ValdaTiaEvent) {
        when (event) {
            is ValdaTiaEvent.BackToSearch ->
                // Without a search to return to, the search screen opens on its form.
                startActivity(
                    event.searchInput?.let { SearchActivity.createSearchIntent(this, it) }
                        ?: SearchActivity.createScreenIntent(this, Screen.ApplySuccess)
                )
            ValdaTiaEvent.FinishApply -> finish()
        }
    }

    private fun jobCardEffects(event: JobCardEffects) {
        // Only `OpenJobDetails` is acted on, and every other navigation event is dropped.
        if (event is JobCardEffects.OpenJobDetails) {
            // `FLAG_ACTIVITY_CLEAR_TOP` lets an existing job detail instance in the task be reused
            // instead of stacking another.
            JobDetailActivity.startJobDetail(
                context = this,
                jobId = event.jobId,
                title = event.jobLink,
                siteId = event.siteId,
                false,
                sourcePage = event.sourcePage,
                launchedFrom = Screen.ApplySuccess,
                inputs = event.searchInput,
                params = event.trackingParams,
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        }
    }

    class ValdaTiaContract : ActivityResultContract<ValdaTiaParams, Unit?>() {

        /**
         * `putExtra` needs `ValdaTiaParams` to be `Parcelable` or `Serializable` for this overload
         * to resolve.
         */
        override fun createIntent(context: Context, input: ValdaTiaParams): Intent {
            return Intent(context, ValdaTiaActivity::class.java).apply {
                putExtra("job_apply_profile", input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Unit? {
            // For example, a user who backs out gets `RESULT_CANCELED` and the caller receives
            // null. After `ApplySuccess` the caller receives `Unit`, and the job id extra is not
            // read here.
            return if (resultCode == Activity.RESULT_FIRST_USER) Unit else null
        }
    }

    companion object
}
