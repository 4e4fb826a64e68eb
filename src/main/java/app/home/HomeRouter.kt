/*
 * Listens on the event bus for navigation events and turns each one into a screen change: starting
 * an activity, calling the navigation manager, opening a custom tab, or posting a navigation
 * target. The eventBridge initializer subscribes to every event type while the router is being
 * built, and keeps each subscription handle so dispose() can cancel it. Handlers that need the
 * event's data are wired through the inner Ref classes. Handlers that ignore the event are also
 * wrapped in a Subscriber adapter. The profile onboarding flag is read only on the first
 * onboarding request and then cached.
 */
package app.home

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.browser2.BrowserLauncher
import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.JobDetailEventBuilder
import app.events.OpenHomeEvent
import app.events.OpenJobDetailEvent
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import app.openlink.NavigationTarget
import app.openlink.OpenInChromeTabEvent
import com.dorvodex.android.features.onboarding.presentation.OnBoardingActivity
import com.dorvodex.android.features.onboarding.profile.presentation.ProfileOnboardingActivity
import event.AppliedJobsDestination
import event.FireSearchEvent
import event.OnboardingDestination
import event.OpenProfileEvent
import event.SavedJobsDestination
import event.ShowObroNixEvent
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import com.dorvodex.android.presentation.activities.NavigationActivity
import app.network.ConfigRepository
import app.network.FeatureFlag
import app.network.FeatureManager
import app.deeplink.DeepLinkAnalytics
import eventbus.EventBus
import eventbus.EventSubscriber
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.navigation2.NavigationManager
import io.reactivex.rxjava3.disposables.Disposable
import eventbus.forEachSafe
import app.jobs.tracking2.ActivityResultViewModel

/**
 * Subscriptions go live as soon as an instance is constructed. They stay active until dispose() is
 * called, and the handlers reach the activity through this router.
 */
class HomeRouter(
    private val navigationManager: NavigationManager,
    private val activity: NavigationActivity,
    private val rootSharedViewModel: ActivityResultViewModel,
    private val chromeTabManager: BrowserLauncher,
    private val eventBus: EventBus,
    private val firebaseTracker: FirebaseTracker,
    private val jobDetailEventBuilder: JobDetailEventBuilder,
    private val deepLinkAnalyticsHandler: DeepLinkAnalytics,
    private val featureManager: FeatureManager,
    private val configRepository: ConfigRepository
) {
    // Feature flag for profile onboarding
    private val profileOnboardingEnabled: Boolean by lazy {
        // The lazy delegate runs the loader once, on first access, and keeps that value for the
        // router's lifetime, so later flag changes are not picked up.
        loadProfileOnboardingFlag()
    }

    private fun loadProfileOnboardingFlag(): Boolean {
        // runBlocking holds the calling thread until the suspend check returns. The first read
        // happens inside showOnboarding, so it blocks whichever thread delivers the first
        // OnboardingDestination event.
        return runBlocking { featureManager.isEnabled(FeatureFlag.PROFILE_ONBOARDING) }
    }

    private fun isProfileOnboardingEnabled(): Boolean {
        return profileOnboardingEnabled
    }

    /**
     * Each Ref class implements a function type and forwards to a private router method. Being
     * inner lets it reach that method. This Ref takes no argument, so it is adapted by
     * OpenHomeSubscriber before it goes on the bus.
     */
    private inner class OpenHomeRef : () -> kotlin.Unit {
        override fun invoke() = openHome()
        fun openHome() {
            openHomeScreen()
        }
    }

    private inner class FireSearchRef : (FireSearchEvent) -> kotlin.Unit {
        override fun invoke(p1: FireSearchEvent) = onFireSearch(p1)
        fun onFireSearch(event: FireSearchEvent) {
            fireSearch(event)
        }
    }

    private inner class OpenJobDetailRef : (OpenJobDetailEvent) -> kotlin.Unit {
        override fun invoke(p1: OpenJobDetailEvent) = onOpenJobDetail(p1)
        fun onOpenJobDetail(event: OpenJobDetailEvent) {
            openJobDetail(event)
        }
    }

    private inner class ShowObroNixRef : (ShowObroNixEvent) -> kotlin.Unit {
        override fun invoke(p1: ShowObroNixEvent) = onShowObroNix(p1)
        fun onShowObroNix(event: ShowObroNixEvent) {
            showObroNix(event)
        }
    }

    private inner class ShowAppliedJobsRef : () -> kotlin.Unit {
        override fun invoke() = onShowApplied()
        fun onShowApplied() {
            showAppliedJobs()
        }
    }

    private inner class ShowSavedJobsRef : () -> kotlin.Unit {
        override fun invoke() = onShowSaved()
        fun onShowSaved() {
            showSavedJobs()
        }
    }

    private inner class ShowOnboardingRef : () -> kotlin.Unit {
        override fun invoke() = onShowOnboarding()
        fun onShowOnboarding() {
            showOnboarding()
        }
    }

    private inner class OpenProfileRef : (OpenProfileEvent) -> kotlin.Unit {
        override fun invoke(p1: OpenProfileEvent) = onOpenProfile(p1)
        fun onOpenProfile(event: OpenProfileEvent) {
            openProfile(event)
        }
    }

    private inner class OpenChromeTabRef : (OpenInChromeTabEvent) -> kotlin.Unit {
        override fun invoke(p1: OpenInChromeTabEvent) = onOpenChromeTab(p1)
        fun onOpenChromeTab(event: OpenInChromeTabEvent) {
            openChromeTab(event)
        }
    }

    // Routes each navigation event type from the bus to its handler
    private val eventBridge = EventSubscriber(eventBus).apply {
        // The chain picks out one event type from the shared stream, subscribes at once, and
        // records the handle. The same pattern repeats for all nine event types below.
        val openHomeSubscription = eventBus.allEvents
            .ofType(OpenHomeEvent::class.java)
            .forEachSafe(
                EventSubscriber.FunctionConsumer<OpenHomeEvent>(OpenHomeSubscriber(OpenHomeRef()))
            )
            .subscribe()
        // Without this add, dispose() could not reach the subscription, and the handler would keep
        // running after the router is disposed.
        subscriptions.add(openHomeSubscription)

        val fireSearchSubscription = eventBus.allEvents
            .ofType(FireSearchEvent::class.java)
            .forEachSafe(
                EventSubscriber.FunctionConsumer<FireSearchEvent>(FireSearchRef())
            )
            .subscribe()
        subscriptions.add(fireSearchSubscription)

        val openJobDetailSubscription = eventBus.allEvents
            .ofType(OpenJobDetailEvent::class.java)
            .forEachSafe(
                EventSubscriber.FunctionConsumer<OpenJobDetailEvent>(OpenJobDetailRef())
            )
            .subscribe()
        subscriptions.add(openJobDetailSubscription)

        val showObroNixSubscription = eventBus.allEvents
            .ofType(ShowObroNixEvent::class.java)
            .forEachSafe(
                EventSubscriber.FunctionConsumer<ShowObroNixEvent>(ShowObroNixRef())
            )
            .subscribe()
        subscriptions.add(showObroNixSubscription)

        val showAppliedSubscription = eventBus.allEvents
            .ofType(AppliedJobsDestination::class.java)
            .forEachSafe(
                EventSubscriber.FunctionConsumer<AppliedJobsDestination>(ShowAppliedSubscriber(ShowAppliedJobsRef()))
            )
            .subscribe()
        subscriptions.add(showAppliedSubscription)

        val showSavedSubscription = eventBus.allEvents
            .ofType(SavedJobsDestination::class.java)
            .forEachSafe(
                EventSubscriber.FunctionConsumer<SavedJobsDestination>(ShowSavedSubscriber(ShowSavedJobsRef()))
            )
            .subscribe()
        subscriptions.add(showSavedSubscription)

        val showOnboardingSubscription = eventBus.allEvents
            .ofType(OnboardingDestination::class.java)
            .forEachSafe(
                EventSubscriber.FunctionConsumer<OnboardingDestination>(ShowOnboardingSubscriber(ShowOnboardingRef()))
            )
            .subscribe()
        subscriptions.add(showOnboardingSubscription)

        val openProfileSubscription = eventBus.allEvents
            .ofType(OpenProfileEvent::class.java)
            .forEachSafe(
                EventSubscriber.FunctionConsumer<OpenProfileEvent>(OpenProfileRef())
            )
            .subscribe()
        subscriptions.add(openProfileSubscription)

        val openChromeTabSubscription = eventBus.allEvents
            .ofType(OpenInChromeTabEvent::class.java)
            .forEachSafe(
                EventSubscriber.FunctionConsumer<OpenInChromeTabEvent>(OpenChromeTabRef())
            )
            .subscribe()
        subscriptions.add(openChromeTabSubscription)
    }

    /**
     * Adapts a no-argument action to a one-argument function type so it fits FunctionConsumer. The
     * event is accepted and never read.
     */
    private class OpenHomeSubscriber(
        private val action: () -> kotlin.Unit
    ) : (OpenHomeEvent) -> kotlin.Unit {
        @Suppress("UNUSED_PARAMETER")
        fun invokeAction(event: OpenHomeEvent?) {
            action()
        }

        override fun invoke(p1: OpenHomeEvent) {
            invokeAction(p1)
        }
    }

    private class ShowAppliedSubscriber(
        private val action: () -> kotlin.Unit
    ) : (AppliedJobsDestination) -> kotlin.Unit {
        @Suppress("UNUSED_PARAMETER")
        fun invokeAction(event: AppliedJobsDestination?) {
            action()
        }

        override fun invoke(p1: AppliedJobsDestination) {
            invokeAction(p1)
        }
    }

    private class ShowSavedSubscriber(
        private val action: () -> kotlin.Unit
    ) : (SavedJobsDestination) -> kotlin.Unit {
        @Suppress("UNUSED_PARAMETER")
        fun invokeAction(event: SavedJobsDestination?) {
            action()
        }

        override fun invoke(p1: SavedJobsDestination) {
            invokeAction(p1)
        }
    }

    private class ShowOnboardingSubscriber(
        private val action: () -> kotlin.Unit
    ) : (OnboardingDestination) -> kotlin.Unit {
        @Suppress("UNUSED_PARAMETER")
        fun invokeAction(event: OnboardingDestination?) {
            action()
        }

        override fun invoke(p1: OnboardingDestination) {
            invokeAction(p1)
        }
    }

    private fun fireSearch(fireSearch: FireSearchEvent) {
        // Work is launched in the activity's lifecycle scope, so if that scope is already
        // cancelled the search activity is never started.
        activity.lifecycleScope.launch {
            activity.startActivity(SearchActivity.createEventIntent(activity, fireSearch))
            // Navigation is reset to home only after the search activity has been started.
            navigationManager.showHome()
        }
    }

    private fun openChromeTab(event: OpenInChromeTabEvent) {
        // The URI is recorded as an unhandled deep link before it is opened, so the tracking call
        // runs even if opening the tab fails.
        deepLinkAnalyticsHandler.trackUnhandled(event.uri)
        chromeTabManager.openInCustomTab(event.uri)
    }

    private fun openHomeScreen() {
        // Rather than navigating itself, this posts NavigationTarget.HOME back onto the bus.
        // Another subscriber for that type performs the move, because this router does not
        // subscribe to it.
        eventBus.post(NavigationTarget.HOME)
    }

    private fun openJobDetail(event: OpenJobDetailEvent) {
        // A single source page from the tracking params feeds the click event, the view event and
        // the activity start, so all three report the same origin.
        val searchSourcePage: SourcePage = event.trackingParams.searchSourcePage
        Analytica.ClickEvent(
            event.job, event.trackingParams, Analytica.ClickType.OnSite, searchSourcePage
        ).track()
        // Screen.External is used for both the view event and the job detail screen.
        val screen = Screen.External
        val firebaseEvent = jobDetailEventBuilder.viewJob(event.job, searchSourcePage, screen)
        firebaseTracker.trackEvent(firebaseEvent)

        val activity = this@HomeRouter.activity
        val siteId = event.siteId
        val job = event.job
        // The sponsored flag is read from the job's content rather than from the event itself.
        val isSponsored = job.content.isSponsored
        val trackingParams = event.trackingParams
        val searchInputs = event.searchInputs

        JobDetailActivity.start(
            activity,
            siteId,
            job,
            isSponsored,
            trackingParams,
            searchInputs,
            searchSourcePage,
            screen
        )
        // Home is shown after the detail activity is started, matching the order used in
        // fireSearch.
        navigationManager.showHome()
    }

    private fun openProfile(event: OpenProfileEvent) {
        // The whole event is handed on unchanged, and the navigation manager reads what it needs
        // from it.
        navigationManager.showProfileEvent(event)
    }

    private fun showAppliedJobs() {
        navigationManager.showAppliedJobs()
    }

    private fun showObroNix(event: ShowObroNixEvent) {
        // The source page is stored in the shared view model before home is shown, so it is
        // already set when home is displayed.
        rootSharedViewModel.setSourcePage(event.sourcePage)
        navigationManager.showHome()
    }

    private fun showOnboarding() {
        // Profile onboarding needs both the flag and a non-null, non-empty onboarding order. With
        // the flag on and an empty order, the classic OnBoardingActivity starts. With the flag
        // off, the order is never fetched.
        if (isProfileOnboardingEnabled()) {
            val profiles = configRepository.getOnboardingOrder()
            if (!profiles.isNullOrEmpty()) {
                ProfileOnboardingActivity.launch(activity)
                // Returning here stops the method from also starting the classic onboarding
                // activity.
                return
            }
        }
        // This is the fallback for every case where profile onboarding was not launched.
        activity.startActivity(Intent(activity, OnBoardingActivity::class.java))
    }

    private fun showSavedJobs() {
        navigationManager.showSavedJobs()
    }

    fun dispose() {
        // Each stored handle is cast to Disposable and disposed, so an entry of any other type
        // would throw a ClassCastException. Entries are not removed, so a second call disposes
        // them again, which has no further effect for RxJava disposables.
        eventBridge.subscriptions.forEach {
            (it as Disposable).dispose()
        }
    }
}
