/*
 * Builds one Hilt component per fragment on top of an activity component and the application
 * component, and fills a fragment's setters when Hilt calls the matching inject method.
 * Collaborators come from three places: provider fields on the application component
 * (app.x.get()), fields and methods on the activity component, and objects such as CountryHelper
 * and ProfileTracker that are constructed fresh on every inject call. View model factories are not
 * held here; they are fetched from the activity component. Views inside fragments get an
 * AppViewComponent through a fresh builder. A component exists only after its Builder has been
 * given a non-null fragment.
 */
package app.di.components;

import androidx.fragment.app.Fragment;

import app.countryselector.CountryConfirmationComponent;
import app.gdpr.GdprFragmentComponent;
import app.pdpa.PdpaFragmentComponent;

import com.dorvodex.android.features.countryselector.presentation.CountryConfirmationDialog;
import com.dorvodex.android.features.home.presentation.SearchJobsFragment;
import com.dorvodex.android.features.privacy.gdpr.presentation.GdprFragment;
import com.dorvodex.android.features.privacy.pdpa.presentation.PdpaFragment;
import com.dorvodex.android.ng.domain.CountryHelper;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import landing.SearchJobsFragmentInjector;
import app.evleren.JobMatchFragmentClockInjector;
import app.profile.career.ProfileFragmentSetters;
import app.profile.tracking.ProfileTracker;

/**
 * The fragment component: one per fragment instance, under its activity's component. It injects
 * the fragments and gives them Hilt's view model factory.
 */
final class AppFragmentComponent implements
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        CountryConfirmationComponent,
        GdprFragmentComponent,
        PdpaFragmentComponent,
        SearchJobsFragmentInjector,
        notificationsinjectors.NotificationsFragmentComponent,
        myprofileinjectors.MyProfileFragmentContainerComponent,
        webviewinjectors.WebViewFragmentComponent,
        app.profile.career.ViewProfileInjector,
        app.profile.career.ProfileFragmentInjector,
        app.auth.AuthInterimDialogComponent,
        app.deleteaccount.DeleteAccountComponent,
        jobsinjection.MyJobsFragmentInjector,
        app.evleren.WizardLocationFragmentInjector,
        app.evleren.EvleRenFragmentInjector,
        app.evleren.WizardStartFragmentInjector,
        com.dorvodex.android.features.teltevo.presentation.RefineSearchFragment_GeneratedInjector,
        app.evleren.WizardCategoriesFragmentInjector,
        app.evleren.JobMatchFragmentMembersInjector,
        savedalertsdi.AlertsComponent,
        app.onplatform.OnPlatformMatchingFragmentComponent,
        linkout.ApplyReturnDialogInjector,
        linkout.ApplyLinkoutDialogInjector,
        GeneratedComponent {

    /**
     * Package-private parents: the inject methods below read application-wide providers from app,
     * and the browser launcher and sign-in handlers from activityComponent.
     */
    final ApplicationComponent app;
    final AppActivityComponent activityComponent;
    /**
     * No method in this class reads the fragment after construction.
     */
    final Fragment fragment;

    private AppFragmentComponent(ApplicationComponent app, AppActivityComponent activityComponent, Fragment fragment) {
        this.app = app;
        this.activityComponent = activityComponent;
        this.fragment = fragment;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegates to the activity component, so every fragment of an activity gets whatever
        // factory source the activity itself returns instead of one built per fragment.
        return activityComponent.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        // A new builder on each call; AppViewComponent keeps only its view, so no parent component
        // is handed to the builder.
        return new AppViewComponent.Builder();
    }

    // ---------------------------------------------------------------------------------------------
    // Members injection

    /** The country confirmation reads the splash view model only. */
    @Override
    public void inject(CountryConfirmationDialog countryConfirmationDialog) {
    }

    @Override
    public void injectFragment(GdprFragment gdprFragment) {
        gdprFragment.setUserRepository(app.userRepository.get());
        // userRepository.get() is called once for the setter and again inside CountryHelper.
        // Whether the two calls return one object depends on how that provider is scoped.
        // CountryHelper itself is built new on every injection and is not cached in this
        // component.
        gdprFragment.setCountryHelper(new CountryHelper(app.countryRepository.get(), app.userRepository.get()));
        gdprFragment.setChromeTabManager(activityComponent.browserLauncher.get());
    }

    @Override
    public void injectFragment(PdpaFragment pdpaFragment) {
        pdpaFragment.setChromeTabManager(activityComponent.browserLauncher.get());
    }

    @Override
    public void inject(SearchJobsFragment searchJobsFragment) {
        // The sign-in handlers come from methods of the activity component, called afresh on each
        // injection, while the clock comes from the application component's provider.
        searchJobsFragment.setGoogleAuthProvider(activityComponent.googleSignInHandler());
        searchJobsFragment.setFacebookAuthProvider(activityComponent.facebookSignInHandler());
        searchJobsFragment.setChromeTabManager(activityComponent.browserLauncher.get());
        searchJobsFragment.setClock(app.clock.get());
    }

    /**
     * An empty body, here and in the other no-op inject methods, means the fragment receives no
     * members from this component; the method still has to exist because the implemented injector
     * interface declares it.
     */
    @Override
    public void injectNotificationsFragment(com.dorvodex.android.presentation.myprofile.notifications.NotificationsFragment x) {
    }

    @Override
    public void injectMyProfileFragmentContainer(com.dorvodex.android.presentation.myprofile.MyProfileFragmentContainer x) {
        // ProfileTracker is composed from two event builders and two trackers of the application
        // component, and a separate instance is made on every injection.
        x.setAnalyticsHandler(new ProfileTracker(app.universalEventBuilder(), app.profileEventBuilder(), app.firebaseTracker.get(), app.branchTracker.get()));
        x.setUserRepository(app.userRepository.get());
        x.setCountryHelper(new CountryHelper(app.countryRepository.get(), app.userRepository.get()));
    }

    @Override
    public void injectWebViewFragment(com.dorvodex.android.presentation.webview.WebViewFragment x) {
    }

    @Override
    public void inject(com.dorvodex.android.features.myprofile.presentation.ViewProfileFragment x) {
    }

    @Override
    public void inject(com.dorvodex.android.features.myprofile.presentation.MyProfileFragment x) {
        // These members are set through static helpers of ProfileFragmentSetters rather than
        // setters on the fragment; as written, setRouter receives the browser launcher and
        // setNavigator receives the user repository.
        ProfileFragmentSetters.setRouter(x, activityComponent.browserLauncher.get());
        ProfileFragmentSetters.setNavigator(x, app.userRepository.get());
    }

    @Override
    public void inject(com.dorvodex.android.features.auth.presentation.AuthInterimDialogFragmentCompose x) {
        x.setChromeTabManager(activityComponent.browserLauncher.get());
        x.setGoogleAuthProvider(activityComponent.googleSignInHandler());
        x.setFacebookAuthProvider(activityComponent.facebookSignInHandler());
    }

    @Override
    public void inject(com.dorvodex.android.features.deleteaccount.presentation.DeleteAccountFragment x) {
    }

    @Override
    public void inject(com.dorvodex.android.features.myjobs.presentation.MyJobsFragment x) {
    }

    @Override
    public void inject(com.dorvodex.android.features.evleren.presentation.WizardLocationFragment x) {
    }

    @Override
    public void inject(com.dorvodex.android.features.evleren.presentation.EvleRenFragment x) {
    }

    @Override
    public void inject(com.dorvodex.android.features.evleren.presentation.WizardStartFragment x) {
    }

    @Override
    public void inject(com.dorvodex.android.features.evleren.presentation.WizardCategoriesFragment x) {
    }

    @Override
    public void inject(com.dorvodex.android.features.evleren.presentation.JobMatchFragment x) {
        // The clock is set through JobMatchFragmentClockInjector's static method, whereas
        // SearchJobsFragment and OnPlatformMatchingFragment take the same provider's clock through
        // their own setClock.
        JobMatchFragmentClockInjector.injectClock(x, app.clock.get());
    }

    @Override
    public void inject(com.dorvodex.android.features.quanoza.presentation.AlertsFragment x) {
    }

    @Override
    public void injectRefineSearchFragment(com.dorvodex.android.features.teltevo.presentation.RefineSearchFragment x) {
    }

    @Override
    public void injectFragment(com.dorvodex.android.features.onplatform.presentation.OnPlatformMatchingFragment x) {
        x.setClock(app.clock.get());
    }

    @Override
    public void inject(com.dorvodex.android.features.jobdetail.presentation.linkout.ApplyReturnDialog x) {
    }

    @Override
    public void inject(com.dorvodex.android.features.jobdetail.presentation.linkout.ApplyLinkoutDialog x) {
    }

    /**
     * Collects the fragment before build(); the two parent components are fixed at construction by
     * whoever creates the builder.
     */
    static final class Builder implements FragmentComponentBuilder {
        private final ApplicationComponent app;
        private final AppActivityComponent activityComponent;
        private Fragment fragment;

        Builder(ApplicationComponent app, AppActivityComponent activityComponent) {
            this.app = app;
            this.activityComponent = activityComponent;
        }

        @Override
        public Builder fragment(Fragment fragment) {
            // A null fragment is rejected here with NullPointerException, so the field can only
            // still be null if this method was never called.
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            // Throws IllegalStateException when fragment(...) was never called; calling
            // fragment(...) twice keeps the last value.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new AppFragmentComponent(app, activityComponent, fragment);
        }
    }
}
