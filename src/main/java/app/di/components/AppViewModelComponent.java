/*
 * Builds each view model class listed in KEYS on demand. HiltViewModelFactory creates one
 * component per view model from its SavedStateHandle and ViewModelLifecycle, then runs the
 * provider it finds under the requested class in getHiltViewModelMap. Each provider is a method
 * reference to a factory method that wires the view model from application-component providers
 * (app.x.get() or app methods) and from helper methods in this class. Those helpers build a new
 * collaborator on every call, and nothing is cached, so two consumers share an object only when a
 * factory method passes the same local to both. Every view model that needs saved state receives
 * this component's own savedStateHandle.
 */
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
import app.di2.FeedbackModule;
import app.di2.ProfileModule;
import app.di2.SalaryGraphModule;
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
        // Keep KEYS listing exactly the classes put into getHiltViewModelMap. The Boolean is
        // always true, so only the key set matters. Classes with the same simple name in different
        // packages, such as the three LocationSearchViewModel classes and the two
        // CreateEditProfileViewModel classes, are distinct Class keys and do not overwrite each
        // other.
        Map<Class<?>, Boolean> keys = new HashMap<>();
        keys.put(SplashViewModel.class, true);
        keys.put(PdpaInterstitialViewModel.class, true);
        keys.put(CountrySelectorViewModel.class, true);
        keys.put(ActivityResultViewModel.class, true);
        keys.put(EvleRenViewModel.class, true);
        keys.put(ObroNixViewModel2.class, true);
        keys.put(ObroNixViewModel.class, true);
        keys.put(app.auth.login.LoginViewModel.class, true);
        keys.put(app.auth.login.CreateAccountViewModel.class, true);
        keys.put(app.auth.login.StartScreenViewModel.class, true);
        keys.put(app.auth.login.AuthInterimViewModel.class, true);
        keys.put(app.auth.login.AuthInterimSheetViewModel.class, true);
        keys.put(app.auth.login.OAuthViewModel.class, true);
        keys.put(presentation.myprofile.notifications.NotificationsViewModel.class, true);
        keys.put(app.jobs.tracking2.JobsTabsViewModel.class, true);
        keys.put(app.jobs.tracking2.SavedJobsViewModel.class, true);
        keys.put(app.jobs.tracking2.AppliedJobsViewModel.class, true);
        keys.put(app.jobs.tracking2.AppliedJobsViewModel2.class, true);
        keys.put(app.jobs.tracking2.RemindersViewModel.class, true);
        keys.put(app.ixnono.LocalMatchesViewModel.class, true);
        keys.put(app.ixnono.LocationSearchViewModel.class, true);
        keys.put(app.ixnono.LocationWizardViewModel.class, true);
        keys.put(app.ixnono.SavedQueryViewModel.class, true);
        keys.put(app.onboarding2.CountryPickerViewModel.class, true);
        keys.put(app.onboarding3.OnBoardingFlowViewModel.class, true);
        keys.put(com.dorvodex.android.features.onboarding.profile.presentation.RoleExperienceViewModel.class, true);
        keys.put(app.review2.ReviewViewModel.class, true);
        keys.put(app.search4.SearchViewModel.class, true);
        keys.put(teltevo.RefineViewModel.class, true);
        keys.put(app.zentelio.ZenteLioViewModel.class, true);
        keys.put(com.dorvodex.android.features.quanoza.presentation.AlertsViewModel.class, true);
        keys.put(com.dorvodex.android.features.myprofile.presentation.MyProfileViewModel.class, true);
        keys.put(viewmodel.FileChooserViewModel.class, true);
        keys.put(com.dorvodex.android.features.myprofile.presentation.CreateEditProfileViewModel.class, true);
        keys.put(com.dorvodex.android.features.myprofile.presentation.RoleSelectionViewModel.class, true);
        keys.put(com.dorvodex.android.features.myprofile.presentation.JobTitleSelectionViewModel.class, true);
        keys.put(com.dorvodex.android.features.onboarding.profile.presentation.ProfileOnboardingViewModel.class, true);
        keys.put(app.onboarding2.IndustryRolePickerViewModel.class, true);
        keys.put(app.onboarding2.LocationSearchViewModel.class, true);
        keys.put(app.onboarding3.KeywordSearchViewModel.class, true);
        keys.put(app.onboarding3.LocationSearchViewModel.class, true);
        keys.put(app.onboarding3.OnBoardingAccountViewModel.class, true);
        keys.put(profile.ProfileApplyViewModel.class, true);
        keys.put(com.dorvodex.android.features.valdatia.presentation.ValdaTiaViewModel.class, true);
        keys.put(com.dorvodex.android.features.video.VideoRecordingViewModel.class, true);
        keys.put(com.dorvodex.android.features.deleteaccount.presentation.DeleteAccountViewModel.class, true);
        keys.put(com.dorvodex.android.features.onplatform.presentation.OnPlatformViewModel.class, true);
        keys.put(app.jobs2.JobListViewModel.class, true);
        keys.put(app.zentelio.JobDetailViewModel.class, true);
        keys.put(com.dorvodex.android.features.searchresults.presentation.SearchResultsViewModel.class, true);
        keys.put(app.profile.career.CreateEditProfileViewModel.class, true);
        // Wrapped as unmodifiable after filling, so no caller can add or remove classes once the
        // static initialiser has run.
        KEYS = Collections.unmodifiableMap(keys);
    }

    final ApplicationComponent app;
    final RetainedComponent retained;
    /**
     * The handle made for the one view model this component serves; every factory method that
     * needs saved state passes this same object.
     */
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
        // Builds a new HashMap on each call without creating any view model. Each value is a
        // Provider whose get() runs a factory method, so construction happens only for the class
        // the factory looks up.
        Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
        map.put(SplashViewModel.class, this::splashViewModel);
        map.put(PdpaInterstitialViewModel.class, this::pdpaInterstitialViewModel);
        map.put(CountrySelectorViewModel.class, this::countrySelectorViewModel);
        // ActivityResultViewModel has no dependencies, so its no-argument constructor serves as
        // the provider.
        map.put(ActivityResultViewModel.class, ActivityResultViewModel::new);
        map.put(EvleRenViewModel.class, this::evleRenViewModel);
        map.put(ObroNixViewModel2.class, this::obroNixViewModel2);
        map.put(ObroNixViewModel.class, this::obroNixViewModel);
        map.put(app.auth.login.LoginViewModel.class, this::loginViewModel);
        map.put(app.auth.login.CreateAccountViewModel.class, this::createAccountViewModel);
        map.put(app.auth.login.StartScreenViewModel.class, this::startScreenViewModel);
        map.put(app.auth.login.AuthInterimViewModel.class, this::authInterimViewModel);
        map.put(app.auth.login.AuthInterimSheetViewModel.class, this::authInterimSheetViewModel);
        map.put(app.auth.login.OAuthViewModel.class, this::oAuthViewModel);
        map.put(presentation.myprofile.notifications.NotificationsViewModel.class, this::notificationsViewModel);
        map.put(app.jobs.tracking2.JobsTabsViewModel.class, this::jobsTabsViewModel);
        map.put(app.jobs.tracking2.SavedJobsViewModel.class, this::savedJobsViewModel);
        map.put(app.jobs.tracking2.AppliedJobsViewModel.class, this::appliedJobsViewModel);
        map.put(app.jobs.tracking2.AppliedJobsViewModel2.class, this::appliedJobsViewModel2);
        map.put(app.jobs.tracking2.RemindersViewModel.class, this::remindersViewModel);
        map.put(app.ixnono.LocalMatchesViewModel.class, this::localMatchesViewModel);
        map.put(app.ixnono.LocationSearchViewModel.class, this::locationSearchViewModel);
        map.put(app.ixnono.LocationWizardViewModel.class, this::locationWizardViewModel);
        map.put(app.ixnono.SavedQueryViewModel.class, this::savedQueryViewModel);
        map.put(app.onboarding2.CountryPickerViewModel.class, this::countryPickerViewModel);
        map.put(app.onboarding3.OnBoardingFlowViewModel.class, this::onBoardingFlowViewModel);
        map.put(com.dorvodex.android.features.onboarding.profile.presentation.RoleExperienceViewModel.class, this::roleExperienceViewModel);
        map.put(app.review2.ReviewViewModel.class, this::reviewViewModel);
        map.put(app.search4.SearchViewModel.class, this::searchViewModel);
        map.put(teltevo.RefineViewModel.class, this::refineViewModel);
        map.put(app.zentelio.ZenteLioViewModel.class, this::zenteLioViewModel);
        map.put(com.dorvodex.android.features.quanoza.presentation.AlertsViewModel.class, this::alertsViewModel);
        map.put(com.dorvodex.android.features.myprofile.presentation.MyProfileViewModel.class, this::myProfileViewModel);
        map.put(viewmodel.FileChooserViewModel.class, this::fileChooserViewModel);
        map.put(com.dorvodex.android.features.myprofile.presentation.CreateEditProfileViewModel.class, this::createEditProfileViewModel);
        // RoleSelectionViewModel and JobTitleSelectionViewModel are built by inline lambdas
        // because their only inputs are new mapper objects.
        map.put(com.dorvodex.android.features.myprofile.presentation.RoleSelectionViewModel.class,
                () -> new com.dorvodex.android.features.myprofile.presentation.RoleSelectionViewModel(new app.myprofile.form.RoleOptionMapper()));
        map.put(com.dorvodex.android.features.myprofile.presentation.JobTitleSelectionViewModel.class,
                () -> new com.dorvodex.android.features.myprofile.presentation.JobTitleSelectionViewModel(new app.profile.JobTitleMapper(),
                        new app.myprofile.form.JobTitleSuggestionMapper()));
        map.put(com.dorvodex.android.features.onboarding.profile.presentation.ProfileOnboardingViewModel.class, this::profileOnboardingViewModel);
        map.put(app.onboarding2.IndustryRolePickerViewModel.class, this::industryRolePickerViewModel);
        // The onboarding2 location view model is built by placeSearchViewModel and the onboarding3
        // one by onBoardingLocationViewModel, while the ixnono one uses locationSearchViewModel.
        map.put(app.onboarding2.LocationSearchViewModel.class, this::placeSearchViewModel);
        map.put(app.onboarding3.KeywordSearchViewModel.class, this::keywordSearchViewModel);
        map.put(app.onboarding3.LocationSearchViewModel.class, this::onBoardingLocationViewModel);
        map.put(app.onboarding3.OnBoardingAccountViewModel.class, this::onBoardingAccountViewModel);
        map.put(profile.ProfileApplyViewModel.class, this::profileApplyViewModel);
        map.put(com.dorvodex.android.features.valdatia.presentation.ValdaTiaViewModel.class, this::valdaTiaViewModel);
        map.put(com.dorvodex.android.features.video.VideoRecordingViewModel.class, this::videoRecordingViewModel);
        map.put(com.dorvodex.android.features.deleteaccount.presentation.DeleteAccountViewModel.class, this::deleteAccountViewModel);
        map.put(com.dorvodex.android.features.onplatform.presentation.OnPlatformViewModel.class, this::onPlatformViewModel);
        map.put(app.jobs2.JobListViewModel.class, this::jobListViewModel);
        map.put(app.zentelio.JobDetailViewModel.class, this::jobDetailViewModel);
        map.put(com.dorvodex.android.features.searchresults.presentation.SearchResultsViewModel.class, this::searchResultsViewModel);
        // The key app.profile.career.CreateEditProfileViewModel is produced by
        // viewProfileViewModel, which constructs that class; the myprofile
        // CreateEditProfileViewModel above comes from createEditProfileViewModel.
        map.put(app.profile.career.CreateEditProfileViewModel.class, this::viewProfileViewModel);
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
        // Takes a fresh SiteIdUpdater and RouterAnalyticsHandler from the helpers below, plus new
        // LocationResolver, AppInitializer and FacebookAnalyticsInitializer instances.
        // userRepository and settingsStore are fetched from their providers several times, once
        // for each argument that needs them.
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
        // Builds its own CountryHelper with new rather than through countryHelper(); both ways
        // pass the country repository first and the user repository second.
        return new PdpaInterstitialViewModel(app.userRepository.get(),
                new CountryHelper(app.countryRepository.get(), app.userRepository.get()));
    }

    ViewModel countrySelectorViewModel() {
        // Combines the component's savedStateHandle with a fresh SiteIdUpdater. splashViewModel
        // and countryPickerViewModel use the same SiteIdUpdater wiring, and each gets its own
        // instance.
        return new CountrySelectorViewModel(app.resources2(), siteIdUpdater(), app.featureManager.get(),
                app.countryRepository.get(), app.userRepository.get(), savedStateHandle);
    }

    SiteIdUpdater siteIdUpdater() {
        // Gathers eight collaborators: the user and country repositories, the recent-searches
        // cache, the push-token and remote-config managers, and three trackers.
        // reminderRepository() is a method on app rather than a provider field, so how it is
        // instanced is decided there.
        return new SiteIdUpdater(app.userRepository.get(), app.recentSearchesCache.get(), app.reminderRepository(),
                app.pushTokenManager.get(), app.remoteConfigManager.get(), app.firebaseTracker.get(), app.hubbleTracker.get(),
                app.countryRepository.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Navigation: the bottom tabs

    ViewModel evleRenViewModel() {
        // localJobMatchesUseCase() and evleRenSearchTracker() each build a new object here.
        // LocalMatchesViewModel and SavedQueryViewModel get separate instances of the same use
        // case.
        return new EvleRenViewModel(
                localJobMatchesUseCase(),
                app.userRepository.get(),
                evleRenSearchTracker(),
                new ProfileTracker(app.universalEventBuilder(), app.profileEventBuilder(), app.firebaseTracker.get(),
                        app.branchTracker.get()),
                app.featureManager.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Home tab: search jobs

    ViewModel obroNixViewModel2() {
        // userRepository, recentSearchesCache and jobEngagementCache are each fetched more than
        // once: for the view model itself and for SearchResultsLoader, SearchScreenStateMapper and
        // JobListPagingMapper. One JobLinkCopier wraps a ClipboardWriter over the application.
        return new ObroNixViewModel2(
                savedJobUpdater(),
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
        // JobCountLoader reads the search and user repositories. The sign-in prompt callbacks come
        // from authOptionsPanelCallbacks(), which makes a new object per call.
        return new ObroNixViewModel(
                new JobCountLoader(app.searchRepository.get(), app.userRepository.get()),
                authOptionsPanelCallbacks(),
                app.userRepository.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in: reached through hiltViewModel() / by viewModels() in the auth screens

    ViewModel loginViewModel() {
        // LoginViewModel gets LoginUseCase2, while createAccountViewModel gets LoginUseCase. Both
        // take the auth repository, user repository, signed-in session and dispatcher provider in
        // that order. A new LoginValidator and LoginStateReducer are made for each view model.
        return new app.auth.login.LoginViewModel(new account.LoginValidator(), loginStateReducer(), authOptionsPanelCallbacks(),
                app.userRepository.get(), savedStateHandle,
                new account.LoginUseCase2(app.authRepository.get(), app.userRepository.get(), app.signedInSession.get(),
                        app.dispatcherProvider.get()),
                new account.PasswordResetUseCase(app.authRepository.get(), app.userRepository.get(), app.dispatcherProvider.get()),
                app.authAnalytics(), countryHelper());
    }

    ViewModel createAccountViewModel() {
        return new app.auth.login.CreateAccountViewModel(new account.LoginValidator(), app.userRepository.get(),
                authOptionsPanelCallbacks(), loginStateReducer(),
                new account.LoginUseCase(app.authRepository.get(), app.userRepository.get(), app.signedInSession.get(),
                        app.dispatcherProvider.get()),
                app.authAnalytics(), savedStateHandle, countryHelper());
    }

    ViewModel startScreenViewModel() {
        // StartScreenViewModel depends only on the component's saved state.
        return new app.auth.login.StartScreenViewModel(savedStateHandle);
    }

    ViewModel authInterimViewModel() {
        // AuthInterimViewModel and AuthInterimSheetViewModel take the same inputs, except that
        // only the first receives savedStateHandle; each gets its own AuthInterimFactory.
        return new app.auth.login.AuthInterimViewModel(app.userRepository.get(), app.authAnalytics(), authOptionsPanelCallbacks(),
                new auth.login.AuthInterimFactory(), savedStateHandle);
    }

    ViewModel authInterimSheetViewModel() {
        return new app.auth.login.AuthInterimSheetViewModel(app.userRepository.get(), app.authAnalytics(),
                authOptionsPanelCallbacks(), new auth.login.AuthInterimFactory());
    }

    ViewModel oAuthViewModel() {
        // countryRepository.get() is cast to CountrySiteProvider. If the provided object does not
        // implement that interface, creation fails with ClassCastException when this provider
        // runs.
        return new app.auth.login.OAuthViewModel(savedStateHandle,
                new account.ExchangeAuthCodeUseCase(app.authRepository.get(), app.userRepository.get(), app.signedInSession.get()),
                new account.BrowserBlackListProvider(app.configRepository.get()), app.authAnalytics(), app.userRepository.get(),
                (app.support.CountrySiteProvider) app.countryRepository.get());
    }

    ViewModel notificationsViewModel() {
        return new presentation.myprofile.notifications.NotificationsViewModel(app.pushTokenManager.get(), app.featureManager.get(),
                app.userRepository.get());
    }

    auth.login.LoginStateReducer loginStateReducer() {
        // Each call makes a new reducer bound to the application object, so the login and
        // create-account view models never share one.
        return new auth.login.LoginStateReducer(app.application);
    }

    CountryHelper countryHelper() {
        // Built through CountryHelper_Factory.newInstance, country repository first and user
        // repository second. The login, create-account, job detail, profile, video and
        // search-results view models each get a separate instance.
        return com.dorvodex.android.ng.domain.CountryHelper_Factory.newInstance(app.countryRepository.get(), app.userRepository.get());
    }

    // ---------------------------------------------------------------------------------------------
    // My jobs tab

    ViewModel jobsTabsViewModel() {
        // Needs no user data: only a new AuthPromptFactory and the feature manager.
        return new app.jobs.tracking2.JobsTabsViewModel(new app.jobs.filter.AuthPromptFactory(), app.featureManager.get());
    }

    ViewModel savedJobsViewModel() {
        // Assembles a view-state mapper from app.jobViewStateMapperFactory(), a
        // MyJobsStateReducer, and GetMyJobsUseCase over the my-jobs repository. tabJobTracker()
        // and savedJobUpdater() each add a new object per call.
        return new app.jobs.tracking2.SavedJobsViewModel(new app.jobs.filter.JobListViewStateMapper(app.jobViewStateMapperFactory()),
                new app.jobs.filter.MyJobsStateReducer(),
                new app.myjobs.GetMyJobsUseCase(app.myJobsRepository.get(), app.dispatcherProvider.get(), app.userRepository.get()),
                savedJobUpdater(), app.userRepository.get(), app.jobEngagementCache.get(), tabJobTracker(),
                new JobLinkCopier(new ClipboardWriter(app.application)));
    }

    ViewModel appliedJobsViewModel() {
        // AppliedJobsViewModel and AppliedJobsViewModel2 both read my-jobs state through a fresh
        // MyJobsObserver. Only this one gets JobListStateResolver and FilterMapperFactory; only
        // the second gets JobsFetcher.
        return new app.jobs.tracking2.AppliedJobsViewModel(app.userRepository.get(), new app.jobs.filter.JobListStateResolver(),
                myJobsObserver(), tabJobTracker(), app.jobEngagementCache.get(), app.featureManager.get(),
                new mapping.FilterMapperFactory());
    }

    ViewModel appliedJobsViewModel2() {
        return new app.jobs.tracking2.AppliedJobsViewModel2(new app.jobs.filter.MyJobsViewStateMapper(), myJobsObserver(),
                new app.myjobs.JobsFetcher(app.userRepository.get(), app.myJobsRepository.get()), app.userRepository.get(),
                app.jobEngagementCache.get(), tabJobTracker(), app.featureManager.get());
    }

    ViewModel remindersViewModel() {
        // Both reminder use cases call app.reminderRepository() separately, so whether they share
        // one repository depends on that method.
        return new app.jobs.tracking2.RemindersViewModel(
                new app.myjobs.ReminderSyncUseCase(app.reminderRepository(), app.userRepository.get()),
                new app.myjobs.DismissReminderUseCase(app.reminderRepository(), app.userRepository.get()));
    }

    app.myjobs.MyJobsObserver myJobsObserver() {
        return new app.myjobs.MyJobsObserver(app.myJobsRepository.get(), app.dispatcherProvider.get(), app.jobEngagementCache.get(),
                app.userRepository.get());
    }

    app.jobs.tracking.TabJobTracker tabJobTracker() {
        // Combines app.jobLoader() with the branch and firebase trackers and three event builders.
        // A new TabJobTracker is made for each my-jobs view model that asks for one.
        return new app.jobs.tracking.TabJobTracker(app.jobLoader(), app.branchTracker.get(), app.firebaseTracker.get(),
                app.jobDetailEventBuilder(), app.saveJobEventBuilder(), app.sponsoredJobEventBuilder());
    }

    SavedJobUpdater savedJobUpdater() {
        return new SavedJobUpdater(app.settingsStore.get(), app.myJobsRepository.get(), app.dispatcherProvider.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Matches tab: the job-match wizard

    ViewModel localMatchesViewModel() {
        // LocalJobMatchSaver and LocalJobMatchesRepository both read app.evleRenRepository.get().
        // LocalJobMatchesRepository also receives a new evleRenSearchTracker().
        return new app.ixnono.LocalMatchesViewModel(localJobMatchesUseCase(),
                new app.jobmatch.LocalJobMatchSaver(app.evleRenRepository.get(), app.userRepository.get()),
                new app.jobmatch.LocalJobMatchesRepository(app.searchRepository.get(), app.evleRenRepository.get(), app.userRepository.get(),
                        app.jobEngagementCache.get(), evleRenSearchTracker(), app.dispatcherProvider.get(), app.featureManager.get()),
                new app.mapper.LocalMatchesMapper(),
                new evleren.analytics.EvleRenResetTracker(app.firebaseBranchEventBuilder.get(), app.firebaseTracker.get()));
    }

    ViewModel locationSearchViewModel() {
        return new app.ixnono.LocationSearchViewModel(autocompleteSuggestions(),
                new search.GetPopularKeywords(app.suggestionsRepository.get(), app.userRepository.get()),
                new mapper.LocationMapper());
    }

    ViewModel locationWizardViewModel() {
        // Combines savedStateHandle with a new LocalJobMatchSaver and EvleRenProvider, both built
        // over evleRenRepository and userRepository.
        return new app.ixnono.LocationWizardViewModel(new app.mapper.LocationWizardMapper(), savedStateHandle,
                new app.jobmatch.LocalJobMatchSaver(app.evleRenRepository.get(), app.userRepository.get()),
                new evleren.analytics.EvleRenCategoriesTracker(app.firebaseBranchEventBuilder.get(), app.firebaseTracker.get()),
                new app.jobmatch.EvleRenProvider(app.evleRenRepository.get(), app.userRepository.get()));
    }

    ViewModel savedQueryViewModel() {
        return new app.ixnono.SavedQueryViewModel(localJobMatchesUseCase());
    }

    LocalJobMatchesUseCase localJobMatchesUseCase() {
        return new LocalJobMatchesUseCase(app.evleRenRepository.get(), app.userRepository.get(), app.countryRepository.get());
    }

    EvleRenSearchTracker evleRenSearchTracker() {
        // Each call makes a tracker from the firebase and branch trackers, the
        // firebaseBranchEventBuilder provider and app.searchEventBuilder().
        return new EvleRenSearchTracker(app.firebaseTracker.get(), app.branchTracker.get(), app.firebaseBranchEventBuilder.get(),
                app.searchEventBuilder());
    }

    // ---------------------------------------------------------------------------------------------
    // Onboarding, review, search form, refine, job detail, alerts, profile

    ViewModel countryPickerViewModel() {
        // Like the country selector, it takes resources2() and a fresh siteIdUpdater().
        return new app.onboarding2.CountryPickerViewModel(app.userRepository.get(), app.countryRepository.get(), app.resources2(),
                siteIdUpdater());
    }

    ViewModel onBoardingFlowViewModel() {
        // Builds OnBoardingAnalyticsHandler inline with the same arguments that
        // onBoardingAnalyticsHandler() uses.
        return new app.onboarding3.OnBoardingFlowViewModel(
                new analytics.OnBoardingAnalyticsHandler(app.firebaseBranchEventBuilder.get(), app.firebaseTracker.get()));
    }

    ViewModel roleExperienceViewModel() {
        return new com.dorvodex.android.features.onboarding.profile.presentation.RoleExperienceViewModel(savedStateHandle);
    }

    ViewModel reviewViewModel() {
        return new app.review2.ReviewViewModel(
                new app.review.AppReviewTracker(app.firebaseBranchEventBuilder.get(), app.firebaseTracker.get()), app.userRepository.get());
    }

    ViewModel searchViewModel() {
        // Combines recent searches (the cache plus app.recentSearchStoreLoader()), autocomplete
        // from autocompleteSuggestions(), a state mapper and searchParamsStore. RefineViewModel
        // and SearchResultsViewModel also read searchParamsStore through the same provider.
        return new app.search4.SearchViewModel(
                new recentsearch.GetRecentSearches(app.recentSearchesCache.get(), app.recentSearchStoreLoader()),
                autocompleteSuggestions(), new autocomplete.SearchStateMapper(), app.userRepository.get(),
                app.searchParamsStore.get());
    }

    ViewModel refineViewModel() {
        // Reads both searchParamsStore and jobSearchStore from the application providers; the
        // view-state mapper is given featureManager.
        return new teltevo.RefineViewModel(app.searchParamsStore.get(), app.jobSearchStore.get(),
                new teltevo.RefineViewStateMapper(app.featureManager.get()));
    }

    ViewModel zenteLioViewModel() {
        // JobDetailAnalytics and JobDetailInteractor are built inline with the same arguments that
        // jobDetailAnalytics() and jobDetailInteractor() use, including new ApplyEventBuilder and
        // SaveSearchEventBuilder objects.
        return new app.zentelio.ZenteLioViewModel(new jobdetail.feedback.FeedbackViewStateFactory(),
                new jobdetail.tracking.JobDetailAnalytics(app.settingsStore.get(),
                        new com.dorvodex.android.analytics.behaviour.eventbuilder.ApplyEventBuilder(app.firebaseBranchEventBuilder.get(),
                                app.userRepository.get()),
                        app.analyticaImpressionTracker.get(), app.branchTracker.get(), app.firebaseTracker.get(),
                        app.facebookTracker.get(), app.hubbleTracker.get(), app.jobDetailEventBuilder(), app.saveJobEventBuilder(),
                        new com.dorvodex.android.analytics.behaviour.eventbuilder.SaveSearchEventBuilder(app.firebaseBranchEventBuilder.get(),
                                app.userRepository.get()),
                        app.userRepository.get()),
                savedStateHandle,
                new app.jobdetail.domain.JobDetailInteractor(app.jobDetailRepository.get(), app.dispatcherProvider.get(),
                        app.savedAlertRepository.get(), app.userRepository.get(), countryHelper(), app.application));
    }

    ViewModel alertsViewModel() {
        return new com.dorvodex.android.features.quanoza.presentation.AlertsViewModel(app.settingsStore.get(),
                app.savedAlertRepository.get(), app.userRepository.get(), app.featureManager.get());
    }

    ViewModel myProfileViewModel() {
        // DebugInfoBuilder is built from the settings store, a GetUserUseCase over the user
        // repository, and the firebaseInstallations and firebaseMessaging providers. ProfileLoader
        // pairs app.profileRepository() with the dispatcher provider.
        return new com.dorvodex.android.features.myprofile.presentation.MyProfileViewModel(
                new ProfileTracker(app.universalEventBuilder(), app.profileEventBuilder(), app.firebaseTracker.get(), app.branchTracker.get()),
                new app.debug.DebugInfoBuilder(app.settingsStore.get(), new app.debug.GetUserUseCase(app.userRepository.get()),
                        app.firebaseInstallations.get(), app.firebaseMessaging.get()),
                app.signedInSession.get(), app.countryRepository.get(), app.userRepository.get(),
                new app.profile.ProfileLoader(app.profileRepository(), app.dispatcherProvider.get()),
                countryHelper(), app.featureManager.get(), savedStateHandle);
    }

    ViewModel fileChooserViewModel() {
        return new viewmodel.FileChooserViewModel();
    }

    autocomplete2.GetAutocompleteSuggestionsUseCase autocompleteSuggestions() {
        // Used by locationSearchViewModel, searchViewModel and onBoardingLocationViewModel, and
        // each call makes a separate use case.
        return new autocomplete2.GetAutocompleteSuggestionsUseCase(app.autocompleteRepository.get(), app.userRepository.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Pending: types the sources do not declare yet

    /** router.RouterAnalyticsHandler (splash analytics: trackSplashShown) is missing. */
    RouterAnalyticsHandler routerAnalyticsHandler() {
        // Built from the firebaseBranchEventBuilder and firebaseTracker providers; splashViewModel
        // is its only caller in this class.
        return new RouterAnalyticsHandler(app.firebaseBranchEventBuilder.get(), app.firebaseTracker.get());
    }

    /** authoptions.AuthOptionsPanelCallbacks (the sign-in prompt's events) is missing. */
    AuthOptionsPanelCallbacks authOptionsPanelCallbacks() {
        // Makes a new callbacks object per call over app.authAnalytics(). The home, login,
        // create-account, both auth-interim and onboarding-account view models each receive their
        // own.
        return new AuthOptionsPanelCallbacks(app.authAnalytics());
    }

    /**
     * Parents are fixed at construction; HiltViewModelFactory then supplies the handle and
     * lifecycle before calling build().
     */
    static final class Builder implements ViewModelComponentBuilder {
        private final ApplicationComponent app;
        private final RetainedComponent retained;
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;

        /**
         * app and retained come from whoever creates the builder; unlike the fragment builder,
         * there is no activity parent.
         */
        Builder(ApplicationComponent app, RetainedComponent retained) {
            this.app = app;
            this.retained = retained;
        }

        @Override
        public Builder savedStateHandle(SavedStateHandle savedStateHandle) {
            // A null handle is rejected immediately with NullPointerException, the same as for the
            // lifecycle below.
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
            // Both per-view-model inputs are checked, and a missing one throws
            // IllegalStateException naming its class.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new AppViewModelComponent(app, retained, savedStateHandle, viewModelLifecycle);
        }
    }

    ViewModel createEditProfileViewModel() {
        // Locals let one instance reach several consumers. profileRepository feeds the loader,
        // uploader, updater, role loaders and job list, and awsLocationRepository feeds the three
        // place use cases. localizedRoles, roleSorter and jobList go both to this view model and
        // to the embedded WorkExperienceViewModel, so both see the same objects.
        app.shifts.DeepenProfileEnabledFeatures features = app.deepenProfileEnabledFeatures();
        app.profile.ProfileRepository profileRepository = app.profileRepository();
        app.dispatch.DispatcherProvider dispatchers = app.dispatcherProvider.get();
        app.jobs.UserRepository userRepository = app.userRepository.get();
        // clientProvider goes both to locationRepository (inside AwsLocationRepository2) and to
        // the view model as its last-but-one argument, so they share one
        // AwsLocationClientProvider.
        location.aws.AwsLocationClientProvider clientProvider = awsLocationClientProvider();
        app.places.search.LocationRepository awsLocationRepository = locationRepository(clientProvider);
        app.profile.LocalizedRoleProvider localizedRoles = new app.profile.LocalizedRoleProvider(profileRepository, userRepository);
        app.profile.RoleSorter roleSorter = new app.profile.RoleSorter();
        app.profile.JobListLoader jobList = new app.profile.JobListLoader(userRepository, profileRepository, app.featureManager.get());
        // WorkExperienceViewModel is constructed directly as an argument here, not through the
        // map, and it is absent from KEYS, so HiltViewModelFactory never creates it on its own.
        return new com.dorvodex.android.features.myprofile.presentation.CreateEditProfileViewModel(
                features,
                new app.profile.ProfileLoader(profileRepository, dispatchers),
                new app.profile.DocumentUploader(app.application, profileRepository, dispatchers),
                new app.profile.ProfileUpdater(profileRepository, dispatchers),
                userRepository,
                new app.places.search.PlaceSearchUseCase(userRepository, awsLocationRepository),
                new app.places.search.AddressLookupUseCase(awsLocationRepository),
                new app.places.search.ReverseGeocodeUseCase(awsLocationRepository),
                localizedRoles,
                new app.profile.ScreenRoleLoader(profileRepository),
                new app.profile.SortedRoleLoader(userRepository, profileRepository),
                roleSorter,
                jobList,
                profileValidator(),
                profileFormMapper(),
                new ProfileTracker(app.universalEventBuilder(), app.profileEventBuilder(), app.firebaseTracker.get(), app.branchTracker.get()),
                savedStateHandle,
                new com.dorvodex.android.features.myprofile.presentation.WorkExperienceViewModel(
                        new app.myprofile.form.ExperienceFormMapper(), new search.mapping.SearchFormMapper(), localizedRoles, roleSorter,
                        jobList, new app.profile.JobTitleMapper()),
                clientProvider,
                app.featureManager.get());
    }

    app.profile.ProfileValidator profileValidator() {
        // Each call fetches deepenProfileEnabledFeatures() again and wraps phoneNumberUtil in a
        // new PhoneNumberValidator.
        return new app.profile.ProfileValidator(new app.validators.PhoneNumberValidator(app.phoneNumberUtil.get()),
                app.deepenProfileEnabledFeatures());
    }

    app.myprofile.form.ProfileFormMapper profileFormMapper() {
        // Takes phoneNumberUtil and the deepen-profile features like profileValidator does, plus a
        // new ShiftsMapper, a resource provider over the application, and an ErrorStateMapper.
        return new app.myprofile.form.ProfileFormMapper(app.phoneNumberUtil.get(), app.deepenProfileEnabledFeatures(),
                app.userRepository.get(), new app.myprofile.form.ShiftsMapper(),
                new app.myprofile.form.ProfileResourceProvider(app.application), new ErrorStateMapper(), app.countryRepository.get());
    }

    app.profile.ProfileCompletenessChecker profileCompletenessChecker() {
        // Every call builds its own form mapper and validator, so the profileApply, jobList,
        // valdaTia and onPlatform view models each get separate checkers.
        return new app.profile.ProfileCompletenessChecker(profileFormMapper(), profileValidator());
    }

    /** The flag custom_aws_location_api picks the custom API or the SDK client's repository. */
    app.places.search.LocationRepository locationRepository(location.aws.AwsLocationClientProvider clientProvider) {
        // config and dispatchers are fetched once and handed to both wrapped repositories. Both
        // repositories are constructed on every call, whichever one the flag selects.
        app.network.ConfigRepository config = app.configRepository.get();
        app.dispatch.DispatcherProvider dispatchers = app.dispatcherProvider.get();
        // The second repository goes through PlaceSearchRepository, built on
        // ProfileModule.provideProfileRepository with the service module and Retrofit; that path
        // does not use clientProvider.
        return new location.aws.FeatureFlagLocationRepository(
                new location.aws.AwsLocationRepository2(clientProvider, new app.profile.mapper.SuggestionMapper(), config,
                        new app.location2.PlaceSummaryFormatter(), dispatchers),
                new location.aws.AwsLocationRepository(new app.profile.mapper.AwsSuggestionMapper(), config,
                        new location.aws.PlaceSearchRepository(
                                ProfileModule.provideProfileRepository(app.serviceModule(), app.retrofit.get()),
                                new app.location2.ProfilePlaceFormatter(), config), dispatchers),
                app.featureManager.get());
    }

    location.aws.AwsLocationClientProvider awsLocationClientProvider() {
        // Each call makes a new client provider. createEditProfileViewModel shares one between its
        // repository and its view model, while placeSearchViewModel makes one just for its
        // repository.
        return new location.aws.AwsLocationClientProvider(app.application, app.configRepository.get(), app.dispatcherProvider.get());
    }

    app.profile.ProfileLoader profileLoader() {
        return new app.profile.ProfileLoader(app.profileRepository(), app.dispatcherProvider.get());
    }

    app.profile.LocalizedRoleProvider localizedRoleProvider() {
        return new app.profile.LocalizedRoleProvider(app.profileRepository(), app.userRepository.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Profile onboarding

    ViewModel profileOnboardingViewModel() {
        // OnboardingPageBuilder reads the config repository, and ProfileOnboardingLoader wraps a
        // new SimulatedBadRequestHandler.
        return new com.dorvodex.android.features.onboarding.profile.presentation.ProfileOnboardingViewModel(
                new app.onboarding.OnboardingPageBuilder(app.configRepository.get()), profileLoader(),
                new app.onboarding.ProfileOnboardingLoader(new app.simulated.SimulatedBadRequestHandler()));
    }

    ViewModel industryRolePickerViewModel() {
        // Gets a fresh LocalizedRoleProvider, RoleSorter and RoleOptionMapper; none of them is
        // shared with the profile editor.
        return new app.onboarding2.IndustryRolePickerViewModel(app.userRepository.get(), localizedRoleProvider(),
                new app.profile.RoleSorter(), new app.myprofile.form.RoleOptionMapper());
    }

    ViewModel placeSearchViewModel() {
        // One location repository is made and handed to all three place use cases, the same wiring
        // as in createEditProfileViewModel.
        app.places.search.LocationRepository awsLocationRepository = locationRepository(awsLocationClientProvider());
        return new app.onboarding2.LocationSearchViewModel(app.userRepository.get(),
                new app.places.search.PlaceSearchUseCase(app.userRepository.get(), awsLocationRepository),
                new app.places.search.AddressLookupUseCase(awsLocationRepository),
                new app.places.search.ReverseGeocodeUseCase(awsLocationRepository),
                new searchresults.location.LocationStateReducer());
    }

    // ---------------------------------------------------------------------------------------------
    // First-run onboarding: account, keywords, location

    evleren.search.EvleRenSearchViewModelFactory evleRenSearchViewModelFactory() {
        // The three onboarding3 view models below each receive their own factory and their own
        // analytics handler.
        return new evleren.search.EvleRenSearchViewModelFactory(app.userRepository.get(), app.countryRepository.get());
    }

    analytics.OnBoardingAnalyticsHandler onBoardingAnalyticsHandler() {
        return new analytics.OnBoardingAnalyticsHandler(app.firebaseBranchEventBuilder.get(), app.firebaseTracker.get());
    }

    ViewModel keywordSearchViewModel() {
        // Uses search.GetAutocompleteSuggestions, which also takes the dispatcher provider, rather
        // than autocompleteSuggestions().
        return new app.onboarding3.KeywordSearchViewModel(evleRenSearchViewModelFactory(),
                new search.GetPopularKeywords(app.suggestionsRepository.get(), app.userRepository.get()),
                new search.GetAutocompleteSuggestions(app.autocompleteRepository.get(), app.userRepository.get(), app.dispatcherProvider.get()),
                onBoardingAnalyticsHandler());
    }

    ViewModel onBoardingLocationViewModel() {
        return new app.onboarding3.LocationSearchViewModel(evleRenSearchViewModelFactory(), autocompleteSuggestions(),
                app.settingsStore.get(), onBoardingAnalyticsHandler());
    }

    ViewModel onBoardingAccountViewModel() {
        return new app.onboarding3.OnBoardingAccountViewModel(app.userRepository.get(), authOptionsPanelCallbacks(),
                evleRenSearchViewModelFactory(), onBoardingAnalyticsHandler());
    }

    // ---------------------------------------------------------------------------------------------
    // Apply with profile, job lists with apply, on-platform matches

    com.dorvodex.android.analytics.behaviour.eventbuilder.ApplyEventBuilder applyEventBuilder() {
        // Used by valdaTiaAnalytics, jobListAnalytics and the JobEventTracker in
        // onPlatformViewModel, and each call is a new builder.
        return new com.dorvodex.android.analytics.behaviour.eventbuilder.ApplyEventBuilder(app.firebaseBranchEventBuilder.get(),
                app.userRepository.get());
    }

    jobs.recommendations.ProfileUpdateCoordinator profileUpdateCoordinator() {
        // valdaTiaAnalytics(), jobListAnalytics() and onPlatformViewModel each call this, so a
        // view model using two of them holds two coordinators. For example, jobListViewModel gets
        // one coordinator inside jobListAnalytics() and another inside valdaTiaAnalytics().
        return new jobs.recommendations.ProfileUpdateCoordinator(app.profileRepository(), app.jobEngagementCache.get(),
                app.applicationScope.get());
    }

    jobs.recommendations.ProfileUpdatesFlowFactory profileUpdatesFlowFactory() {
        // Unlike the coordinator, it takes the dispatcher provider instead of the application
        // scope. The profileApply, jobList, valdaTia and onPlatform view models each get their
        // own.
        return new jobs.recommendations.ProfileUpdatesFlowFactory(app.profileRepository(), app.jobEngagementCache.get(),
                app.dispatcherProvider.get());
    }

    app.profile.apply.ValdaTiaAnalytics valdaTiaAnalytics() {
        return new app.profile.apply.ValdaTiaAnalytics(applyEventBuilder(), app.profileEventBuilder(), profileUpdateCoordinator(),
                app.branchTracker.get(), app.firebaseTracker.get(), app.facebookTracker.get(), app.hubbleTracker.get());
    }

    app.analytics.tracking2.AnalyticsTracker jobListAnalytics() {
        // Takes eleven arguments, in the same order as the JobEventTracker built inline in
        // onPlatformViewModel.
        return new app.analytics.tracking2.AnalyticsTracker(applyEventBuilder(), profileUpdateCoordinator(),
                app.hubbleImpressionTracker.get(), app.analyticaImpressionTracker.get(), app.branchTracker.get(),
                app.firebaseTracker.get(), app.facebookTracker.get(), app.jobDetailEventBuilder(), app.saveJobEventBuilder(),
                app.hubbleTracker.get(), app.sponsoredJobEventBuilder());
    }

    app.myprofile.form.ProfileViewMapper profileViewMapper() {
        // Shares the user repository, shifts mapper, deepen-profile features, resource provider
        // and country repository with profileFormMapper, but has no phone-number utility or
        // ErrorStateMapper.
        return new app.myprofile.form.ProfileViewMapper(app.userRepository.get(), new app.myprofile.form.ShiftsMapper(),
                app.deepenProfileEnabledFeatures(), new app.myprofile.form.ProfileResourceProvider(app.application),
                app.countryRepository.get());
    }

    app.search.NotificationPermissionChecker notificationPermissionChecker() {
        // Used by onPlatformViewModel and searchResultsViewModel, each with its own checker over
        // searchMetricsRepository and notificationRequestConfig.
        return new app.search.NotificationPermissionChecker(app.searchMetricsRepository.get(), app.notificationRequestConfig.get());
    }

    ViewModel profileApplyViewModel() {
        // Every helper call here builds new objects, so the loader, checker, flow factory, mapper
        // and analytics belong to this view model alone.
        return new profile.ProfileApplyViewModel(profileLoader(), profileCompletenessChecker(), profileUpdatesFlowFactory(),
                profileViewMapper(), valdaTiaAnalytics(), app.userRepository.get(), app.countryRepository.get(), countryHelper(),
                savedStateHandle);
    }

    ViewModel jobListViewModel() {
        // valdaTiaViewModel builds a JobListViewModel2 with these same twelve arguments in this
        // order; keep both lists in step when one changes.
        return new app.jobs2.JobListViewModel(jobListAnalytics(), savedJobUpdater(),
                new app.jobmatch.UserParamJobMapper(app.jobEngagementCache.get()), profileLoader(), profileCompletenessChecker(),
                profileUpdatesFlowFactory(), app.jobEngagementCache.get(), app.userRepository.get(), app.featureManager.get(),
                app.jobViewStateMapperFactory(), valdaTiaAnalytics(), new JobLinkCopier(new ClipboardWriter(app.application)));
    }

    ViewModel valdaTiaViewModel() {
        // JobListViewModel2 is built inline as the first argument and is not reached through the
        // map. ShouldShowNpsSurveyUseCase receives a fixed Duration of 90 days.
        // NpsFeedbackRepository gets a feedback service that FeedbackModule creates from the
        // service module and Retrofit on every call.
        return new com.dorvodex.android.features.valdatia.presentation.ValdaTiaViewModel(
                new app.jobs2.JobListViewModel2(jobListAnalytics(), savedJobUpdater(),
                        new app.jobmatch.UserParamJobMapper(app.jobEngagementCache.get()), profileLoader(), profileCompletenessChecker(),
                        profileUpdatesFlowFactory(), app.jobEngagementCache.get(), app.userRepository.get(), app.featureManager.get(),
                        app.jobViewStateMapperFactory(), valdaTiaAnalytics(), new JobLinkCopier(new ClipboardWriter(app.application))),
                new jobs.recommendations.RelatedJobsRepository(app.searchRepository.get(), app.searchParamsStore.get(),
                        app.dispatcherProvider.get(), app.userRepository.get()),
                new jobs.recommendations.RecommendedJobsLoader(app.userRepository.get(), app.onPlatformRepository()),
                new relatedjobs.RelatedJobsStateMapper(),
                new feedback.ShouldShowNpsSurveyUseCase(app.settingsStore.get(), app.userRepository.get(), java.time.Duration.ofDays(90)),
                new app.feedback.NpsFeedbackSubmitter(app.settingsStore.get(), app.analytics(), app.dispatcherProvider.get(),
                        app.userRepository.get(),
                        new nps.data.NpsFeedbackRepository(app.dispatcherProvider.get(),
                                FeedbackModule.provideFeedbackService(app.serviceModule(), app.retrofit.get())),
                        app.applicationScope.get()),
                app.userRepository.get(), app.featureManager.get(), app.countryRepository.get(), savedStateHandle);
    }

    ViewModel onPlatformViewModel() {
        // Builds its JobEventTracker inline with the same arguments as jobListAnalytics(). Its
        // JobCardMapper has a SalaryFormatter over resources2() and the country repository.
        return new com.dorvodex.android.features.onplatform.presentation.OnPlatformViewModel(app.userRepository.get(), profileLoader(),
                app.jobCache.get(), app.jobEngagementCache.get(),
                new onplatform.search.OnPlatformJobSearch(app.onPlatformRepository(), app.userRepository.get(),
                        app.searchMetricsRepository.get()),
                notificationPermissionChecker(), profileCompletenessChecker(), profileUpdatesFlowFactory(),
                new app.onplatform.jobs.JobCardMapper(app.resources2(), app.jobEngagementCache.get(),
                        new geocode.SalaryFormatter(app.resources2(), app.countryRepository.get()), app.featureManager.get(),
                        app.jobViewStateMapperFactory()),
                savedJobUpdater(),
                new app.jobs.analytics.JobEventTracker(applyEventBuilder(), profileUpdateCoordinator(), app.hubbleImpressionTracker.get(),
                        app.analyticaImpressionTracker.get(), app.branchTracker.get(), app.firebaseTracker.get(),
                        app.facebookTracker.get(), app.jobDetailEventBuilder(), app.saveJobEventBuilder(), app.hubbleTracker.get(),
                        app.sponsoredJobEventBuilder()),
                app.userAnalyticsTracker(), new ErrorStateMapper(), app.profileRepository(), app.pushTokenManager.get(),
                new JobLinkCopier(new ClipboardWriter(app.application)), app.featureManager.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Video screening, account deletion, the old profile view

    ViewModel videoRecordingViewModel() {
        // retrofit.create runs once per view model, and the same service object backs both the
        // upload-URL and the upload use cases.
        videoupload.VideoUploadService service = app.retrofit.get().create(videoupload.VideoUploadService.class);
        return new com.dorvodex.android.features.video.VideoRecordingViewModel(app.application, savedStateHandle, app.userRepository.get(),
                new videoupload.GetVideoUploadUrlUseCase(service, app.userRepository.get()),
                new videoupload.UploadVideoUseCase(service, app.userRepository.get()), countryHelper());
    }

    ViewModel deleteAccountViewModel() {
        // DeleteAccountUseCase takes app.analytics(), the dispatcher provider, the user repository
        // and the signed-in session; the view model also gets resources2().
        return new com.dorvodex.android.features.deleteaccount.presentation.DeleteAccountViewModel(
                new app.account.DeleteAccountUseCase(app.analytics(), app.dispatcherProvider.get(), app.userRepository.get(),
                        app.signedInSession.get()),
                app.resources2());
    }

    ViewModel viewProfileViewModel() {
        // ProfileSubmitter, ProfileSaver and ScreenRoleLoader each call app.profileRepository()
        // separately.
        return new app.profile.career.CreateEditProfileViewModel(new app.profile.ProfileSubmitter(app.profileRepository()),
                localizedRoleProvider(), new app.profile.ProfileSaver(app.profileRepository(), app.dispatcherProvider.get()),
                profileViewMapper(), new app.profile.ScreenRoleLoader(app.profileRepository()));
    }

    // ---------------------------------------------------------------------------------------------
    // Job detail and search results

    jobdetail.tracking.JobDetailAnalytics jobDetailAnalytics() {
        // Same wiring as the JobDetailAnalytics built inline in zenteLioViewModel, but through the
        // applyEventBuilder() and saveSearchEventBuilder() helpers.
        return new jobdetail.tracking.JobDetailAnalytics(app.settingsStore.get(), applyEventBuilder(),
                app.analyticaImpressionTracker.get(), app.branchTracker.get(), app.firebaseTracker.get(),
                app.facebookTracker.get(), app.hubbleTracker.get(), app.jobDetailEventBuilder(), app.saveJobEventBuilder(),
                saveSearchEventBuilder(), app.userRepository.get());
    }

    com.dorvodex.android.analytics.behaviour.eventbuilder.SaveSearchEventBuilder saveSearchEventBuilder() {
        return new com.dorvodex.android.analytics.behaviour.eventbuilder.SaveSearchEventBuilder(app.firebaseBranchEventBuilder.get(),
                app.userRepository.get());
    }

    app.jobdetail.domain.JobDetailInteractor jobDetailInteractor() {
        return new app.jobdetail.domain.JobDetailInteractor(app.jobDetailRepository.get(), app.dispatcherProvider.get(),
                app.savedAlertRepository.get(), app.userRepository.get(), countryHelper(), app.application);
    }

    ViewModel jobDetailViewModel() {
        // One analytics object is shared by JobAlertCreator and the view model, so alert creation
        // and the screen record through the same tracker instance.
        jobdetail.tracking.JobDetailAnalytics analytics = jobDetailAnalytics();
        // Salary suggestions come from SalaryGraphModule's service over Retrofit, wrapped first by
        // SalarySuggestionRepository with a mapper and dispatchers and then by
        // SalarySuggestionFetcher with the country repository.
        return new app.zentelio.JobDetailViewModel(
                new jobdetail.feedback.JobDetailViewStateMapper(new ErrorStateMapper(),
                        new geocode.SalaryFormatter(app.resources2(), app.countryRepository.get())),
                new jobdetail.feedback.FeedbackStateReducer(), new jobdetail.feedback.FeedbackProgressReducer(),
                new app.salary2.SalarySuggestionFetcher(
                        new synozo.SalarySuggestionRepository(
                                SalaryGraphModule.provideSalaryGraphService(app.serviceModule(), app.retrofit.get()),
                                new app.salary.SalarySuggestionMapper(), app.dispatcherProvider.get()),
                        app.countryRepository.get()),
                new salary.SalarySuggestionViewMapper(),
                new app.jobdetail.domain.JobAlertCreator(app.savedAlertRepository.get(), analytics, app.jobSearchStore.get(),
                        app.applicationScope.get(), app.searchParamsStore.get(), app.userRepository.get()),
                savedJobUpdater(), analytics, savedStateHandle, jobDetailInteractor(), app.userRepository.get(), app.featureManager.get());
    }

    app.analytics.tracking.SearchEventTracker searchEventTracker() {
        // Gathers eleven collaborators, including its own SaveSearchEventBuilder from
        // saveSearchEventBuilder() on each call.
        return new app.analytics.tracking.SearchEventTracker(app.hubbleImpressionTracker.get(), app.hubbleTracker.get(),
                app.analyticaImpressionTracker.get(), app.firebaseBranchEventBuilder.get(), app.firebaseTracker.get(),
                app.branchTracker.get(), saveSearchEventBuilder(), app.saveJobEventBuilder(), app.searchEventBuilder(),
                app.jobDetailEventBuilder(), app.sponsoredJobEventBuilder());
    }

    ViewModel searchResultsViewModel() {
        // This single tracker goes to the view model, to SearchController and to
        // FeedbackQualifier, so all three record through one instance.
        app.analytics.tracking.SearchEventTracker analytics = searchEventTracker();
        // searchParamsStore and jobSearchStore are read from the same providers that
        // RefineViewModel uses.
        return new com.dorvodex.android.features.searchresults.presentation.SearchResultsViewModel(analytics, app.userAnalyticsTracker(),
                app.searchParamsStore.get(), app.jobSearchStore.get(), savedJobUpdater(),
                new app.search.SavedSearchSaver(app.settingsStore.get(), app.savedAlertRepository.get(), app.userRepository.get()),
                new app.search.SearchController(analytics, app.searchRepository.get(), app.jobEngagementCache.get(),
                        app.dispatcherProvider.get(), app.recentSearchRepository.get(), app.recentSearchesCache.get(),
                        app.searchMetricsRepository.get()),
                new app.search.FeedbackQualifier(app.settingsStore.get(), app.remoteConfigManager.get(), app.dispatcherProvider.get(),
                        analytics),
                new app.searchresults.mapper.SearchResultsMapper(app.countryRepository.get(), app.userRepository.get(),
                        app.jobViewStateMapperFactory(), app.configRepository.get(), app.featureManager.get()),
                app.userRepository.get(), new app.search.ResultCountCalculator(), notificationPermissionChecker(),
                new JobLinkCopier(new ClipboardWriter(app.application)), app.pushTokenManager.get(), savedStateHandle,
                app.featureManager.get(), countryHelper());
    }
}
