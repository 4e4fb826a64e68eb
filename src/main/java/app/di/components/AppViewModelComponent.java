package app.di.components;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.jobdetail.ErrorStateMapper;
import app.jobdetail.domain.SavedJobUpdater;
import app.jobmatch.LocalJobMatchesUseCase;
import app.jobs.JobLinkCopier;
import app.jobs.SiteIdUpdater;
import app.jobs.state2.JobListPagingMapper;
import app.jobs.state2.SearchScreenStateMapper;
import app.jobs.tracking2.ActivityResultViewModel;
import app.jobs3.SiteJobKeywords;
import app.landing.ObroNixViewModel;
import app.landing.ObroNixViewModel2;
import app.location.resolver.LocationResolver;
import app.init.AppInitializer;
import app.norlatra.EvleRenRepositoryImpl;
import app.profile.tracking.ProfileTracker;
import app.support.ClipboardWriter;

import authoptions.AuthOptionsPanelCallbacks;

import com.dorvodex.android.analytics.FacebookAnalyticsInitializer;
import com.dorvodex.android.features.evleren.data.store.EvleRenStore;
import com.dorvodex.android.features.splash.presentation.SplashViewModel;
import com.dorvodex.android.features.countryselector.presentation.CountrySelectorViewModel;
import com.dorvodex.android.features.privacy.pdpa.presentation.PdpaInterstitialViewModel;
import com.dorvodex.android.ng.domain.CountryHelper;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import evleren.analytics.EvleRenSearchTracker;
import evleren.ui.EvleRenViewModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import obronix.JobCountLoader;
import obronix.SearchResultsLoader;

import remoteconfig.RemoteConfigRefresher;

import router.RouterAnalyticsHandler;

/**
 * The view-model component: one per view model, made by HiltViewModelFactory with the view
 * model's SavedStateHandle and lifecycle. Its map holds a provider per view model class; KEYS
 * lists the same classes for the factory's check.
 */
final class AppViewModelComponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

    /** The view model classes that HiltViewModelFactory creates through this component. */
    static final Map<Class<?>, Boolean> KEYS;

    static {
        Map<Class<?>, Boolean> keys = new HashMap<>();
        keys.put(SplashViewModel.class, true);
        keys.put(PdpaInterstitialViewModel.class, true);
        keys.put(CountrySelectorViewModel.class, true);
        keys.put(ActivityResultViewModel.class, true);
        keys.put(EvleRenViewModel.class, true);
        keys.put(ObroNixViewModel2.class, true);
        keys.put(ObroNixViewModel.class, true);
        KEYS = Collections.unmodifiableMap(keys);
    }

    final ApplicationComponent app;
    final RetainedComponent retained;
    final SavedStateHandle savedStateHandle;
    final ViewModelLifecycle viewModelLifecycle;

    private AppViewModelComponent(ApplicationComponent app, RetainedComponent retained, SavedStateHandle savedStateHandle,
            ViewModelLifecycle viewModelLifecycle) {
        this.app = app;
        this.retained = retained;
        this.savedStateHandle = savedStateHandle;
        this.viewModelLifecycle = viewModelLifecycle;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
        map.put(SplashViewModel.class, this::splashViewModel);
        map.put(PdpaInterstitialViewModel.class, this::pdpaInterstitialViewModel);
        map.put(CountrySelectorViewModel.class, this::countrySelectorViewModel);
        map.put(ActivityResultViewModel.class, ActivityResultViewModel::new);
        map.put(EvleRenViewModel.class, this::evleRenViewModel);
        map.put(ObroNixViewModel2.class, this::obroNixViewModel2);
        map.put(ObroNixViewModel.class, this::obroNixViewModel);
        return map;
    }

    /** No view model is created with assisted injection. */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
    }

    // ---------------------------------------------------------------------------------------------
    // Start: the splash screen

    ViewModel splashViewModel() {
        return new SplashViewModel(
                new RemoteConfigRefresher(app.remoteConfigManager.get()),
                new LocationResolver(app.userRepository.get(), app.settingsStore.get(), app.countryRepository.get()),
                siteIdUpdater(),
                new AppInitializer(app.application, app.userRepository.get(), app.settingsStore.get(), app.configRepository.get()),
                new FacebookAnalyticsInitializer(),
                app.userRepository.get(),
                app.settingsStore.get(),
                app.featureManager.get(),
                routerAnalyticsHandler());
    }

    ViewModel pdpaInterstitialViewModel() {
        return new PdpaInterstitialViewModel(app.userRepository.get(),
                new CountryHelper(app.countryRepository.get(), app.userRepository.get()));
    }

    ViewModel countrySelectorViewModel() {
        return new CountrySelectorViewModel(app.resources2(), siteIdUpdater(), app.featureManager.get(),
                app.countryRepository.get(), app.userRepository.get(), savedStateHandle);
    }

    SiteIdUpdater siteIdUpdater() {
        return new SiteIdUpdater(app.userRepository.get(), app.recentSearchesCache.get(), app.reminderRepository(),
                app.pushTokenManager.get(), app.remoteConfigManager.get(), app.firebaseTracker.get(), app.hubbleTracker.get(),
                app.countryRepository.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Navigation: the bottom tabs

    ViewModel evleRenViewModel() {
        return new EvleRenViewModel(
                new LocalJobMatchesUseCase(
                        new EvleRenRepositoryImpl(new EvleRenStore(app.application, app.json.get()), new SiteJobKeywords()),
                        app.userRepository.get(), app.countryRepository.get()),
                app.userRepository.get(),
                new EvleRenSearchTracker(app.firebaseTracker.get(), app.branchTracker.get(), app.firebaseBranchEventBuilder.get(),
                        app.searchEventBuilder()),
                new ProfileTracker(app.universalEventBuilder(), app.profileEventBuilder(), app.firebaseTracker.get(),
                        app.branchTracker.get()),
                app.featureManager.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Home tab: search jobs

    ViewModel obroNixViewModel2() {
        return new ObroNixViewModel2(
                new SavedJobUpdater(app.settingsStore.get(), app.myJobsRepository.get(), app.dispatcherProvider.get()),
                app.jobCache.get(),
                app.jobEngagementCache.get(),
                app.recentSearchesCache.get(),
                new SearchResultsLoader(app.searchRepository.get(), app.userRepository.get(), app.recentSearchesCache.get(),
                        app.recentSearchStoreLoader()),
                new JobLinkCopier(new ClipboardWriter(app.application)),
                new SearchScreenStateMapper(app.userRepository.get(), new ErrorStateMapper()),
                new JobListPagingMapper(app.jobEngagementCache.get(), app.jobViewStateMapperFactory()),
                app.jobEventTracker(),
                app.userAnalyticsTracker(),
                app.userRepository.get(),
                app.dispatcherProvider.get(),
                app.featureManager.get());
    }

    ViewModel obroNixViewModel() {
        return new ObroNixViewModel(
                new JobCountLoader(app.searchRepository.get(), app.userRepository.get()),
                authOptionsPanelCallbacks(),
                app.userRepository.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Pending: types the sources do not declare yet

    /** router.RouterAnalyticsHandler (splash analytics: trackSplashShown) is missing. */
    RouterAnalyticsHandler routerAnalyticsHandler() {
        return new RouterAnalyticsHandler(app.firebaseBranchEventBuilder.get(), app.firebaseTracker.get());
    }

    /** authoptions.AuthOptionsPanelCallbacks (the sign-in prompt's events) is missing. */
    AuthOptionsPanelCallbacks authOptionsPanelCallbacks() {
        return new AuthOptionsPanelCallbacks(app.authAnalytics());
    }

    static final class Builder implements ViewModelComponentBuilder {
        private final ApplicationComponent app;
        private final RetainedComponent retained;
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;

        Builder(ApplicationComponent app, RetainedComponent retained) {
            this.app = app;
            this.retained = retained;
        }

        @Override
        public Builder savedStateHandle(SavedStateHandle savedStateHandle) {
            this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
            return this;
        }

        @Override
        public Builder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new AppViewModelComponent(app, retained, savedStateHandle, viewModelLifecycle);
        }
    }
}
