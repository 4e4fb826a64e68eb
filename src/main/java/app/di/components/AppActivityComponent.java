/*
 * Builds one object per activity that fills in the members of every activity in the app and serves
 * as Hilt's activity-level entry point. It is created only through Builder, where activity(...)
 * must be called before build(), which fails otherwise. Long-lived services come from the
 * application component, view models come from the retained component, and a few helpers are built
 * here around the activity itself. Most inject methods first run injectInAppMessagingActivity and
 * then set the screen's own members, so every screen gets its in-app message observer the same
 * way.
 */
package app.di.components;

import android.app.Activity;

import activityinjectors.NavigationActivityComponent;

import analytics.ForceUpdateAnalytics;

import app.browser2.BrowserLauncher;
import app.countryselector.CountrySelectorComponent;
import app.deeplink.DeepLinkHandler;
import app.dorvodex.auth.FacebookSignInHandler;
import app.dorvodex.auth.GoogleSignInHandler;
import app.snackbar.InAppMessageLifecycleObserver;

import browser.analytics.BrowserTracker;

import com.dorvodex.android.features.countryselector.presentation.CountrySelectorActivity;
import com.dorvodex.android.features.splash.presentation.RouterActivity;
import com.dorvodex.android.presentation.activities.InAppMessagingActivity;
import com.dorvodex.android.presentation.activities.NavigationActivity;
import com.dorvodex.android.features.versioncheck.presentation.ForceUpdateActivity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import eventbus.EventBus;

import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;
import io.reactivex.rxjava3.subjects.PublishSubject;

import splashdi.RouterComponent;
import app.profile.career.CreateEditProfileSetters;
import versioncheckdi.ForceUpdateComponent;

/**
 * The activity component: one per activity instance, under its retained component. It injects
 * the activities, gives them Hilt's view model factory and builds their fragment and view
 * components.
 */
final class AppActivityComponent implements
        dagger.hilt.android.components.ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        activityinjectors.ActivityComponent,
        RouterComponent,
        NavigationActivityComponent,
        ForceUpdateComponent,
        CountrySelectorComponent,
        app.profile.career.CreateEditProfileInjector,
        app.auth.AuthenticationComponent,
        app.auth.OAuthComponent,
        app.profile2.ValdaTiaActivityComponent,
        searchdi.SearchFormComponent,
        onboardinginjection.OnBoardingActivityInjector,
        app.onboarding2.ProfileOnboardingActivityInjector,
        zentelio.JobDetailActivityInjector,
        videodi.VideoRecordingComponent,
        searchresultsdi.SearchComponent,
        GeneratedComponent {

    /**
     * The application component that every binding here reads its shared services from, mostly
     * through Provider.get().
     */
    ApplicationComponent app;
    /**
     * Supplies the view-model component builder, so view models are built from it and not from
     * this per-activity object.
     */
    final RetainedComponent retained;
    /**
     * The activity this component serves; the launcher, the sign-in handlers and SmartLockHelper
     * are all built around it, so each is tied to this one activity.
     */
    Activity activity;

    private AppActivityComponent(ApplicationComponent app, RetainedComponent retained, Activity activity) {
        this.app = app;
        this.retained = retained;
        this.activity = activity;
    }

    // ---------------------------------------------------------------------------------------------
    // Hilt entry points

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Pairs the view-model keys with the retained component's builder, so view models listed
        // in the keys are created through the retained scope.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
        // A shared static map from the view-model component; every activity gets the same keys.
        return AppViewModelComponent.KEYS;
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        // Taken from the retained component on each call, not built here.
        return retained.viewModelComponentBuilder();
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // Gives each fragment component this activity component as its parent, so fragment
        // injections can reach this activity's bindings as well as app's.
        return new AppFragmentComponent.Builder(app, this);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        // Takes no parent component, unlike the fragment builder.
        return new AppViewComponent.Builder();
    }

    // ---------------------------------------------------------------------------------------------
    // Activity-scoped bindings: one instance per activity

    final Provider<BrowserLauncher> browserLauncher = ApplicationComponent.singleton(
            () -> new BrowserLauncher(activity, new BrowserTracker(app.firebaseBranchEventBuilder.get(),
                    app.authInstrumentationEventBuilder(), app.firebaseTracker.get())));

    /**
     * Builds a new observer from app's in-app tracker and messaging on every call, so each
     * injected activity gets its own; the launcher instead comes from the browserLauncher
     * provider, which captures this activity.
     */
    InAppMessageLifecycleObserver inAppMessageLifecycleObserver() {
        return new InAppMessageLifecycleObserver(app.inAppAnalyticsTracker(), app.inAppMessaging());
    }

    GoogleSignInHandler googleSignInHandler() {
        // A new handler on every call, built around this activity; OnBoardingActivity,
        // AuthenticationActivityCompose and SearchActivity each call it once, so each gets a
        // distinct instance.
        return new GoogleSignInHandler(activity, app.authRepository.get(), app.signedInSession.get(), app.userRepository.get(),
                app.dispatcherProvider.get(), app.authAnalytics());
    }

    FacebookSignInHandler facebookSignInHandler() {
        // Same inputs and lifetime as googleSignInHandler, for the Facebook sign-in.
        return new FacebookSignInHandler(activity, app.authRepository.get(), app.signedInSession.get(), app.userRepository.get(),
                app.dispatcherProvider.get(), app.authAnalytics());
    }

    DeepLinkHandler deepLinkHandler() {
        // New on each call; only NavigationActivity receives one, as its deep link resolver.
        return new DeepLinkHandler(app.recentSearchRepository.get(), app.userRepository.get(), app.deepLinkAnalytics(),
                app.featureManager.get(), app.countryRepository.get());
    }

    /** The navigation screen's event bus, named after the activity. */
    EventBus navigationEventBus() {
        // Each call makes a bus over a fresh PublishSubject, tagged with NavigationActivity's
        // Kotlin class; it is built only in injectNavigationActivity, so a recreated activity
        // starts with a new bus that has no subscribers.
        return new EventBus(JvmClassMappingKt.getKotlinClass(NavigationActivity.class),
                PublishSubject.create(), true);
    }

    // ---------------------------------------------------------------------------------------------
    // Members injection

    @Override
    public void injectInAppMessagingActivity(InAppMessagingActivity inAppMessagingActivity) {
        // The shared first step of most inject methods; it sets only the in-app message observer.
        inAppMessagingActivity.setInAppMessagingObserver(inAppMessageLifecycleObserver());
    }

    @Override
    public void inject(RouterActivity routerActivity) {
        // Passing RouterActivity here compiles only because it is an InAppMessagingActivity; the
        // router gets nothing else.
        injectInAppMessagingActivity(routerActivity);
    }

    @Override
    public void injectNavigationActivity(NavigationActivity navigationActivity) {
        // Observer first, as on the other screens; the rest are the navigation screen's own
        // members.
        injectInAppMessagingActivity(navigationActivity);
        // A fresh bus for every injection; see navigationEventBus.
        navigationActivity.setEventBus(navigationEventBus());
        navigationActivity.setDeepLinkResolver(deepLinkHandler());
        // Comes from the browserLauncher provider rather than a fresh build, like the chrome tab
        // managers of the other screens.
        navigationActivity.setChromeTabManager(browserLauncher.get());
        navigationActivity.setJobDetailEventBuilder(app.jobDetailEventBuilder());
        navigationActivity.setBranchTracker(app.branchTracker.get());
        navigationActivity.setDeepLinkAnalyticsHandler(app.deepLinkAnalytics());
        navigationActivity.setFirebaseTracker(app.firebaseTracker.get());
        navigationActivity.setFeatureManager(app.featureManager.get());
        navigationActivity.setConfigRepository(app.configRepository.get());
    }

    @Override
    public void inject(CountrySelectorActivity countrySelectorActivity) {
        injectInAppMessagingActivity(countrySelectorActivity);
    }

    @Override
    public void inject(ForceUpdateActivity forceUpdateActivity) {
        // Builds its analytics inline and never calls injectInAppMessagingActivity, so this screen
        // gets no in-app message observer from here.
        forceUpdateActivity.setAnalytics(new ForceUpdateAnalytics(app.firebaseBranchEventBuilder.get(), app.firebaseTracker.get()));
    }

    @Override
    public void inject(com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity x) {
        injectInAppMessagingActivity(x);
        // Set through a static helper that takes the user repository, not through a setter on the
        // activity.
        CreateEditProfileSetters.setNavigator(x, app.userRepository.get());
    }

    @Override
    public void inject(com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose x) {
        injectInAppMessagingActivity(x);
        x.setChromeTabManager(browserLauncher.get());
        // A new SmartLockHelper for every injection, built on this activity.
        x.setSmartLockInteractor(new smartlock.SmartLockHelper(activity));
        // Each sign-in provider is freshly built by its factory method above.
        x.setGoogleAuthProvider(googleSignInHandler());
        x.setFacebookAuthProvider(facebookSignInHandler());
    }

    @Override
    public void inject(com.dorvodex.android.features.auth.presentation.OAuthActivity x) {
        injectInAppMessagingActivity(x);
        x.setChromeTabManager(browserLauncher.get());
    }

    @Override
    public void injectActivity(com.dorvodex.android.features.valdatia.presentation.ValdaTiaActivity x) {
        injectInAppMessagingActivity(x);
        // The clock is the application's shared instance, not one per activity.
        x.setClock(app.clock.get());
        x.setChromeTabManager(browserLauncher.get());
    }

    @Override
    public void inject(com.dorvodex.android.features.search.presentation.SearchFormActivity x) {
        injectInAppMessagingActivity(x);
    }

    @Override
    public void inject(com.dorvodex.android.features.onboarding.presentation.OnBoardingActivity x) {
        injectInAppMessagingActivity(x);
        // The onboarding screen gets the launcher, both sign-in handlers and the user and country
        // repositories, after its observer.
        x.setChromeTabManager(browserLauncher.get());
        x.setUserRepository(app.userRepository.get());
        x.setGoogleAuthProvider(googleSignInHandler());
        x.setFacebookAuthProvider(facebookSignInHandler());
        x.setCountryRepository(app.countryRepository.get());
    }

    @Override
    public void inject(com.dorvodex.android.features.onboarding.profile.presentation.ProfileOnboardingActivity x) {
        injectInAppMessagingActivity(x);
    }

    @Override
    public void inject(com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity x) {
        injectInAppMessagingActivity(x);
        x.setChromeTabManager(browserLauncher.get());
    }

    @Override
    public void inject(com.dorvodex.android.features.video.VideoRecordingResponseActivity x) {
    }

    @Override
    public void inject(com.dorvodex.android.features.searchresults.presentation.SearchActivity x) {
        injectInAppMessagingActivity(x);
        x.setClock(app.clock.get());
        x.setChromeTabManager(browserLauncher.get());
        // The search screen's analytics is app's user analytics tracker, built by app on each
        // call.
        x.setAnalytics(app.userAnalyticsTracker());
        x.setFacebookAuthProvider(facebookSignInHandler());
        x.setGoogleAuthProvider(googleSignInHandler());
    }

    /**
     * Collects the activity for a new component; app and retained are fixed by whoever creates the
     * builder.
     */
    static final class Builder implements ActivityComponentBuilder {
        private final ApplicationComponent app;
        private final RetainedComponent retained;
        private Activity activity;

        Builder(ApplicationComponent app, RetainedComponent retained) {
            this.app = app;
            this.retained = retained;
        }

        @Override
        public Builder activity(Activity activity) {
            // Rejects null at once through Dagger's Preconditions, which throws a
            // NullPointerException.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public dagger.hilt.android.components.ActivityComponent build() {
            // Throws IllegalStateException if activity(...) was never called, so the private
            // constructor never receives a null activity.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new AppActivityComponent(app, retained, activity);
        }
    }
}
