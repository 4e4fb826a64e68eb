/*
 * Hosts the bottom-navigation screen: a NavigationManager drives tabs over the fragment manager,
 * and a HomeRouter is built around it for deep links. onCreate refills saved fragment states
 * before building the manager, which gets this activity as its state store, then starts two
 * collectors tied to the STARTED state. An intent is handled from onCreate when there is no saved
 * state, or from onNewIntent. handleIntent resolves it synchronously into effects, posts them to
 * this screen, and may start onboarding. The event bus is registered only between onStart and
 * onStop.
 */
package com.dorvodex.android.presentation.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.NavHostLayoutBinding
import app.browser2.BrowserLauncher
import app.deeplink.DeepLinkAnalytics
import app.deeplink.DeepLinkHandler
import app.home.HomeRouter
import app.jobs.tracking2.ActivityResultViewModel
import logging.Logger
import app.navigation2.NavigationTab
import app.navigation2.NavigationManager
import app.network.ConfigRepository
import app.network.FeatureFlag
import app.network.FeatureManager
import navigation.BackNavigable
import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.JobDetailEventBuilder
import com.dorvodex.android.features.onboarding.presentation.OnBoardingActivity
import com.dorvodex.android.features.onboarding.profile.presentation.ProfileOnboardingActivity
import dagger.hilt.android.AndroidEntryPoint
import eventbus.EventBus
import eventbus.ScreenName
import eventbus.postToScreen
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import evleren.ui.FeatureUpdate
import evleren.ui.EvleRenViewModel

@AndroidEntryPoint
class NavigationActivity : NavigationActivityBase(), NavigationManager.StateStore {

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var deepLinkResolver: DeepLinkHandler

    @Inject
    lateinit var chromeTabManager: BrowserLauncher

    @Inject
    lateinit var jobDetailEventBuilder: JobDetailEventBuilder

    @Inject
    lateinit var branchTracker: BranchTracker

    @Inject
    lateinit var deepLinkAnalyticsHandler: DeepLinkAnalytics

    @Inject
    lateinit var firebaseTracker: FirebaseTracker

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var configRepository: ConfigRepository

    private lateinit var deepLinkInteractor: HomeRouter
    private lateinit var bottomNavigationManager: NavigationManager
    private val activityResultViewModel by viewModels<ActivityResultViewModel>()
    private val bottomTabViewModel by viewModels<EvleRenViewModel>()
    /**
     * Recomputed from the current intent in onCreate and again in onNewIntent.
     */
    private var hasDeepLink = false
    lateinit var binding: NavHostLayoutBinding
    /**
     * Fragment saved states by key, filled through saveFragmentState. onSaveInstanceState writes
     * each entry to the bundle under its own key, along with the list of keys under
     * "containerStateKeys". onCreate reads that list back to refill the map.
     */
    private val containerStates = mutableMapOf<String, Fragment.SavedState>()
    /**
     * Set to true only when onCreate finds saved container keys, and reported through
     * isStateRestored.
     */
    private var isRestoringContainers = false

    companion object {
        /**
         * The extra is always true here. So when handleIntent runs for this intent, it starts one
         * of the two onboarding activities after posting the deep-link effects.
         */
        fun launch(context: Context) {
            val intent = Intent(context, NavigationActivity::class.java)
            intent.putExtra(SHOW_ONBOARDING_ARG, true)
            context.startActivity(intent)
        }

        private const val SHOW_ONBOARDING_ARG = "show_onboarding_arg"
    }

    private fun parseDeepLinkUri(intent: Intent): Uri? = intent.data
        ?: intent.extras?.getString("url")?.let(Uri::parse)

    private fun hasDeepLink(intent: Intent): Boolean = parseDeepLinkUri(intent) != null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultViewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Only the first visible fragment is checked. It takes the press only if it is
        // BackNavigable and can go back; in every other case the default back handling runs.
        val backNavigable = supportFragmentManager.fragments.find(Fragment::isVisible) as? BackNavigable
        if (backNavigable != null && backNavigable.canNavigateBack()) {
            backNavigable.navigateBack()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NavHostLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The map is refilled before NavigationManager is created, so its restoreState and its
        // state-store calls already see the restored entries.
        savedInstanceState?.getStringArrayList("containerStateKeys")?.let { keys ->
            isRestoringContainers = true
            keys.forEach { key ->
                (savedInstanceState.getParcelable<Fragment.SavedState>(key))?.let {
                    saveFragmentState(key, it)
                }
            }
        }

        // Tab action clicks go straight to the view model's onActionClicked.
        bottomNavigationManager = NavigationManager(
            binding.navigation,
            supportFragmentManager,
            this,
            bottomTabViewModel::onActionClicked
        ).apply {
            restoreState(savedInstanceState)
            // Sets the menu for the login state at creation; later changes come through the
            // loggedIn collector below.
            configureMenu(bottomTabViewModel.isLoggedIn)
        }
        deepLinkInteractor = HomeRouter(
            bottomNavigationManager,
            this,
            activityResultViewModel,
            chromeTabManager,
            eventBus,
            firebaseTracker,
            jobDetailEventBuilder,
            deepLinkAnalyticsHandler,
            featureManager,
            configRepository,
        )

        intent?.let {
            hasDeepLink = hasDeepLink(it)
        }

        // Collects only while at least STARTED and skips null updates, so the tabs follow the
        // latest feature state.
        lifecycleScope.launch {
            bottomTabViewModel
                .features
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .filterNotNull()
                .collect(::handleEffects)
        }

        // Signing in or out, here or on another screen, swaps the menu; the features then apply
        // to the new one.
        lifecycleScope.launch {
            // distinctUntilChanged and drop sit after flowWithLifecycle, so their state lasts
            // across stop/start cycles. drop(1) ignores the first value received, which the menu
            // built at creation already reflects; only later changes trigger a rebuild.
            bottomTabViewModel
                .loggedIn
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .distinctUntilChanged()
                .drop(1)
                .collect { loggedIn ->
                    bottomNavigationManager.configureMenu(loggedIn)
                    bottomTabViewModel.features.value?.let(::handleEffects)
                }
        }

        // The intent is handled once; a recreated activity has already handled it.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    override fun onDestroy() {
        // Releases the router before the activity is torn down.
        deepLinkInteractor.dispose()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads, such as the logging in onStart, see the new
        // one.
        setIntent(intent)
        hasDeepLink = hasDeepLink(intent)
        handleIntent(intent)
    }

    private fun handleEffects(update: FeatureUpdate) {
        when (update) {
            is FeatureUpdate.UpdateFeatures -> {
                // Sets the Matches ordering, then shows or hides the Matches tab according to the
                // same update.
                bottomNavigationManager.setMatchesFirst(update.canShowMatchesFirst)
                if (update.canShowMatchesTab) {
                    bottomNavigationManager.showTabItem(NavigationTab.Matches)
                } else {
                    bottomNavigationManager.hideTabItem(NavigationTab.Matches)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val stateKeys = mutableListOf<String>()
        // The navigation manager saves its own state first; the container states follow in the
        // same bundle.
        bottomNavigationManager.saveState(outState)
        containerStates.forEach { (key, value) ->
            stateKeys.add(key)
            outState.putParcelable(key, value)
        }
        // Key list that onCreate uses to find the container entries among all the bundle's keys.
        outState.putStringArrayList("containerStateKeys", ArrayList(stateKeys))
    }

    override fun saveFragmentState(key: String, state: Fragment.SavedState) {
        containerStates[key] = state
    }

    override fun getFragmentState(key: String): Fragment.SavedState? = containerStates[key]

    override fun isStateRestored(): Boolean = isRestoringContainers

    override fun removeFragmentState(key: String) {
        containerStates.remove(key)
    }

    override fun onStart() {
        super.onStart()
        eventBus.register()
        val logger = Logger.forTag("BranchListener")
        logger.info(intent.data?.toString())
    }

    override fun onStop() {
        eventBus.unregister()
        super.onStop()
    }

    private fun handleIntent(intent: Intent?) {
        intent ?: return
        // runBlocking holds the calling thread, here the main thread, until the resolver returns
        // its effects.
        val effects = runBlocking {
            deepLinkResolver.handleIntent(intent)
        }
        // Each effect is addressed to this activity's screen name.
        effects.forEach { siphonEffect ->
            siphonEffect.postToScreen(ScreenName(NavigationActivity::class))
        }

        // Checked only after the deep-link effects have been posted; a missing extra counts as
        // false.
        val shouldShowOnBoarding = intent.getBooleanExtra(SHOW_ONBOARDING_ARG, false)

        if (shouldShowOnBoarding) {
            lifecycleScope.launch {
                val isProfileOnboardingEnabled =
                    featureManager.isEnabled(FeatureFlag.PROFILE_ONBOARDING)

                // Profile onboarding needs both the flag and a non-empty onboarding order. With
                // the flag on but a null or empty order, the basic OnBoardingActivity starts
                // instead.
                if (isProfileOnboardingEnabled && !configRepository.getOnboardingOrder().isNullOrEmpty()) {
                    ProfileOnboardingActivity.launch(this@NavigationActivity)
                } else {
                    startActivity(Intent(this@NavigationActivity, OnBoardingActivity::class.java))
                }
            }
        }
    }
}
