/*
 * Holds the state behind a screen's bottom bar: feature flags for whether a matches tab shows and
 * whether it comes first, the sign-in state, and analytics for menu actions. The features flow
 * starts at null and is first set from the FeatureManager when the view model is created. After
 * that, the flags are recomputed each time the user repository's country flow emits again. Menu
 * clicks go through onActionClicked, which either tracks a profile view intent or reads one value
 * of matching jobs and then tracks the jobs click.
 */
package evleren.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobmatch.LocalJobMatchesUseCase
import app.jobs.UserRepository
import app.network.FeatureFlag
import app.network.FeatureManager
import app.profile.tracking.ProfileTracker
import com.dorvodex.android.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import evleren.analytics.EvleRenSearchTracker

class EvleRenViewModel(
    private val evleRenDataUseCase: LocalJobMatchesUseCase,
    private val userRepo: UserRepository,
    private val evleRenAnalyticsHandler: EvleRenSearchTracker,
    private val profileAnalyticsHandler: ProfileTracker,
    private val featureManager: FeatureManager,
) : ViewModel() {

    /**
     * Null until the first launch in init sets it, so collectors must treat null as flags not yet
     * known.
     */
    val features = MutableStateFlow<FeatureUpdate?>(null)

    /** Picks the bottom bar's menu: the signed-in one carries the matches tab. */
    val isLoggedIn: Boolean get() = userRepo.isLoggedIn()

    /** The sign-in state as it changes, which the menu follows. */
    val loggedIn: Flow<Boolean> = userRepo.observeUserId().map { it != null }

    init {
        viewModelScope.launch {
            features.value = FeatureUpdate.UpdateFeatures(
                canShowMatchesTab = featureManager.isEnabled(FeatureFlag.DIRECT_POSTED_JOBS),
                canShowMatchesFirst = featureManager.isEnabled(FeatureFlag.MATCH_TAB_FIRST)
            )
        }

        viewModelScope.launch {
            // drop(1) skips the flow's first value, so only later country changes recompute the
            // flags; the first launch covers the starting state.
            userRepo.getCountryFlow().drop(1).collect {
                features.value = FeatureUpdate.UpdateFeatures(
                    canShowMatchesTab = featureManager.isEnabled(FeatureFlag.DIRECT_POSTED_JOBS),
                    canShowMatchesFirst = featureManager.isEnabled(FeatureFlag.MATCH_TAB_FIRST)
                )
            }
        }
    }

    /**
     * Ids other than the two below are ignored.
     */
    fun onActionClicked(id: Int) {
        when (id) {
            R.id.viewProfileMatch -> profileAnalyticsHandler.trackViewProfileIntent()
            R.id.viewJobsMatch -> viewModelScope.launch {
                // first() reads only the current value; completedWizard is true whenever that
                // value is non-null.
                val jobs = evleRenDataUseCase.observeMatchingJobs().first()
                evleRenAnalyticsHandler.trackEvleRenClicked(completedWizard = jobs != null)
            }
        }
    }

}
