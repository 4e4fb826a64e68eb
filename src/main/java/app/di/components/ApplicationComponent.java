/*
 * Builds and holds the application's object graph by hand: each shared service is a lazily built,
 * double-checked provider field whose factory calls a module's static provide method or a
 * constructor, while the plain methods make a fresh object on every call from those singletons.
 * Fields resolve one another only by calling get() when a factory first runs, so their textual
 * order does not matter, but no get() may run before the constructor has stored the Application.
 * Requests flow from remote-config-backed settings into the interceptors, one authenticated OkHttp
 * client and the Retrofit instances the services are created from, with a second client without
 * the authenticator for token calls. The application object is wired through the injector, which
 * sets up analytics and hands over a force-update observer and the locale tracker, while retained
 * and service components are built with this instance as their parent.
 */
package app.di.components;

import android.app.Application;
import android.content.SharedPreferences;

import app.config.RemoteConfigToggleSource;
import app.core.AppEnvironment;
import app.core.CookieSynchronizer;
import app.core.RemoteConfigManager;
import app.core.SettingsStore;
import app.core.SignedInSession;
import app.deeplink.DeepLinkAnalytics;
import app.di.inject.Injector;
import app.di2.AlertFlowModule;
import app.di2.AnalyticsModule;
import app.di2.AnalyticsModule2;
import app.di2.AnalyticsSessionHolder;
import app.di2.AnalyticsSessionModule;
import app.di2.AppScopeModule;
import app.di2.ClockModule;
import app.di2.ClockModule2;
import app.di2.ConfigModule2;
import app.di2.CartModule;
import app.di2.CheckoutModule;
import app.di2.CrashlyticsModule;
import app.di2.DeviceModule;
import app.di2.FeatureManagerModule;
import app.di2.FeatureModule;
import app.di2.FirebaseAppModule;
import app.di2.FirebaseModule;
import app.di2.ImageLoaderModule;
import app.di2.InstallationsModule;
import app.di2.JsonModule;
import app.di2.MeRepositoryModule;
import app.di2.NetworkModule;
import app.di2.NetworkModule2;
import app.di2.PreferencesModule2;
import app.di2.RemoteConfigModule;
import app.di2.ResultsModule;
import app.di2.ResultsStateModule;
import app.di2.ScoringConfigModule;
import app.di2.ScoringModule;
import app.di2.SearchFlowModule;
import app.di2.SearchStateModule;
import app.di2.SerializationModule;
import app.di2.ServiceModule;
import app.di2.SharedPreferencesModule;
import app.di2.ThreadingModule;
import app.di2.UserServiceModule;
import app.dispatch.DefaultDispatcherProvider;
import app.dispatch.DispatcherProvider;
import app.hubble.di.Hubble;
import app.inapp.InAppAnalyticsTracker;
import app.jobs.CountryRepository;
import app.jobs.UserRepository;
import app.jobs.cache.JobCache;
import app.jobs.cache.JobEngagementCache;
import app.network.ConfigRepository;
import app.network.FeatureManager;
import app.quanoza.SavedAlertStore;
import app.support.CountrySiteProvider;
import app.support.UserRepositoryImpl;
import app.user.UserService;
import app.di2.BootstrapModule;
import app.inapp.ActivityLocaleTracker;
import app.jobs.Resources2;
import app.versioncheck.domain.VersionCheck;
import app.versioncheck.lifecycle.ForceUpdateObserver;
import com.dorvodex.android.features.versioncheck.data.network.mapper.ApiConfigMapper;
import versioncheck.repository.VersionCheckRepositoryImpl;
import app.di2.BatchJobCountModule;
import app.di2.JobSearchModule;
import app.di2.MyJobsBffModule;
import app.di2.MyJobsModule;
import app.di2.RecentSearchDbModule;
import app.di2.RecentSearchModule;
import app.di2.RecentSearchRepositoryModule;
import app.jobdetail.JobDetailMapper;
import app.jobs.JobLoader;
import providers.JobViewStateMapperFactory;
import app.jobsearch.FreshJobPagingSource;
import app.jobsearch.SearchQueryMapper;
import app.recentsearch.RecentSearchRepositoryImpl;
import app.recentsearch2.RecentSearchMapper;
import app.search.mapping.JobSearchMapper;
import com.dorvodex.android.features.myjobs.data.network.MyJobsService;
import com.dorvodex.android.features.recentsearches.data.database.RecentSearchDB;
import com.dorvodex.android.features.search.data.network.JobSearchService;
import geocode.SalaryFormatter;
import myjobs.MyJobsMapper;
import myjobs.MyJobsRepository;
import recentsearch.RecentSearchStoreLoader;
import search.repository.JobSearchRepository;
import teldaro.JobEventTracker;

import analytics.InAppMessageTracker;

import com.dorvodex.android.analytics.AnalyticsLogger;
import com.dorvodex.android.analytics.AnalyticsSession;
import com.dorvodex.android.analytics.BranchTracker;
import com.dorvodex.android.analytics.FirebaseTracker;
import com.dorvodex.android.analytics.HubbleTracker;
import com.dorvodex.android.analytics.behaviour.eventbuilder.AuthInstrumentationEventBuilder;
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder;
import com.dorvodex.android.analytics.behaviour.eventbuilder.JobDetailEventBuilder;
import com.dorvodex.android.analytics.behaviour.eventbuilder.ProfileEventBuilder;
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveJobEventBuilder;
import com.dorvodex.android.analytics.behaviour.eventbuilder.SearchEventBuilder;
import com.dorvodex.android.analytics.behaviour.eventbuilder.SponsoredJobEventBuilder;
import com.dorvodex.android.analytics.behaviour.eventbuilder.UniversalEventBuilder;
import com.dorvodex.android.analytics.behaviour.eventbuilder.UserEventBuilder;
import com.dorvodex.android.analytics.impression.AnalyticaImpressionTracker;
import com.dorvodex.android.features.notifications.data.network.DeviceService;
import com.dorvodex.android.ng.application.JoraApp;
import com.dorvodex.android.ng.application.JoraApplication;
import com.dorvodex.android.ng.application.JoraApplicationBase;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.time.Clock;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import app.network.NetworkConfig;
import app.core.TokenRefreshSession;
import app.di2.DetailFlowModule;
import app.di2.JobRolesApiModule;
import app.di2.ProfileApiModule;
import app.di2.ProfileFeaturesModule;
import app.di2.ProfileFlowModule;
import app.profile.mapper.ProfileDataMapper;
import app.profile.mapper.ProfileMapper;
import com.dorvodex.android.features.myprofile.data.store.ProfileFieldsStore;
import location.aws.DownloadReceiver;
import location.aws.JobRolesApi;
import location.aws.ProfileApi;
import location.aws.ProfileRepositoryImpl;
import location.aws.SigV4Interceptor;
import kotlinx.serialization.json.Json;
import me.AuthRepository;
import me.AuthApi;
import notifications.PushTokenManager;
import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import tracking.TrackingEventViewer;
import app.inappmessaging.InAppMessaging;
import app.reminders.ReminderRepository;
import app.profile.ProfileRepository;
import me.OAuthSession;
import network.interceptors.TokenRefreshAuthenticator;
import app.config.DataStoreToggleSource;
import app.config.ConfigOverrides;

/**
 * The application-wide component: one per application, holding the singletons of the graph.
 * Each singleton is built on first use through the modules' provide methods (app/di2,
 * app/di/providers) or the class's constructor, and kept for the life of the application.
 */
public final class ApplicationComponent extends JoraApplicationBase implements
        JoraApplication.ApplicationGraph,
        app.di.inject.ApplicationInjector,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        GeneratedComponent {

    /**
     * Assigned in the constructor body, which Java runs after every field initializer; the
     * initializers only wrap lambdas, so this is set before any factory can read it, as long as
     * nothing calls get() during construction.
     */
    Application application;

    // Modules: plain classes whose provide methods the factories below call.
    private final ThreadingModule threadingModule = new ThreadingModule();
    private final SerializationModule serializationModule = new SerializationModule();
    private final PreferencesModule2 preferencesModule2 = new PreferencesModule2();
    private final FirebaseModule firebaseModule = new FirebaseModule();
    private final FeatureModule featureModule = new FeatureModule();
    private final ConfigModule2 configModule2 = new ConfigModule2();
    private final NetworkModule networkModule = new NetworkModule();
    private final NetworkModule2 networkModule2 = new NetworkModule2();
    /**
     * The one service module shared by every service factory below and also handed out through
     * serviceModule(), so all services are built with the same module instance.
     */
    private final ServiceModule serviceModule = new ServiceModule();
    private final ClockModule clockModule = new ClockModule();
    private final AnalyticsModule2 analyticsModule2 = new AnalyticsModule2();
    /**
     * Passed to AnalyticsSessionModule on every analyticsSession() call, so each session lookup
     * goes through this single holder.
     */
    private final AnalyticsSessionHolder analyticsSessionHolder = new AnalyticsSessionHolder();
    private final RecentSearchModule recentSearchModule = new RecentSearchModule();

    /**
     * Only stores the Application; no singleton is built here, each is built on its first get().
     */
    public ApplicationComponent(Application application) {
        this.application = application;
    }

    /** One lazily built instance per component, made under double-checked locking. */
    static <T> Provider<T> singleton(Provider<T> factory) {
        // DoubleCheck.provider runs the factory at most once for this component and returns the
        // cached result afterwards; a factory that throws caches nothing, so the next get() runs
        // it again.
        return DoubleCheck.provider(factory);
    }

    // ---------------------------------------------------------------------------------------------
    // Entry points

    @Override
    public Injector getInjector() {
        // A new Injector on each call; its inject casts to the concrete application class, so
        // passing any other application type throws ClassCastException.
        return new Injector() {
            @Override
            public void inject(JoraApplication application) {
                injectJoraApp((JoraApp) application);
            }
        };
    }

    /**
     * Each call re-runs the analytics init with new repository and observer objects and gives the
     * app a newly built force-update observer, while the locale tracker handed over is the shared
     * singleton; building the logger and remote config manager here also brings up FirebaseApp.
     */
    @Override
    public void injectJoraApp(JoraApp joraApp) {
        // Analytica's events need their repository before the first screen tracks one.
        com.dorvodex.android.analytics.Analytica.INSTANCE.init(
                new repository.LoggingAnalyticsRepository(analyticsLogger.get()),
                new app.core.ConfigObserverList(remoteConfigManager.get()));
        // forceUpdateObserver() is not cached, so a second inject would replace this field with a
        // different observer.
        joraApp.forceUpdateObserver = forceUpdateObserver();
        // The same instance resources2() returns, so the app and every mapper built through
        // resources2() share one tracker object.
        joraApp.activityLocaleTracker = activityLocaleTracker.get();
    }

    @Override
    public HubbleTracker getHubbleTracker() {
        // Builds the tracker's chain on first call: settings, logger, the hubble instance and
        // userRepository, which in turn builds userService, retrofit and the authenticated client.
        return hubbleTracker.get();
    }

    @Override
    public FirebaseTracker getFirebaseTracker() {
        // Returns the single Firebase tracker that every method below tracking through Firebase
        // also receives.
        return firebaseTracker.get();
    }

    /** No module contributes to the set, so the fragment getContext fix stays enabled. */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // A new builder on each call, holding this component as its parent so retained components
        // read these singletons.
        return new RetainedComponent.Builder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        // Like the retained builder, new per call with this component as parent.
        return new AppServiceComponent.Builder(this);
    }

    // ---------------------------------------------------------------------------------------------
    // Core: threading, serialization, preferences, country, settings

    final Provider<DispatcherProvider> dispatcherProvider = singleton(
            () -> ResultsModule.provideResults(threadingModule, new DefaultDispatcherProvider()));

    /**
     * The one application-wide coroutine scope; ProfileFieldsStore, ForceUpdateObserver and the
     * trackers all receive this same instance.
     */
    final Provider<CoroutineScope> applicationScope = singleton(
            () -> AppScopeModule.provideAppScope(threadingModule));

    /**
     * One Json instance shared by the app environment, the profile, roles and supra Retrofits and
     * the stores that persist JSON.
     */
    final Provider<Json> json = singleton(() -> JsonModule.provideJson(serializationModule));

    /**
     * Needs the Application, so its first get() must come after the constructor.
     */
    final Provider<SharedPreferences> sharedPreferences = singleton(
            () -> SharedPreferencesModule.provideSharedPreferences(preferencesModule2, application));

    final Provider<AppEnvironment> appEnvironment = singleton(
            () -> new AppEnvironment(application, json.get(), sharedPreferences.get()));

    /**
     * featureManager is declared further down, which is fine because the lambda only reads it at
     * get() time; the chain runs featureManager, remoteConfigToggleSource, firebaseRemoteConfig,
     * firebaseApp, so the first country lookup initializes Firebase.
     */
    final Provider<CountryRepository> countryRepository = singleton(
            () -> new CountrySiteProvider(this.featureManager.get()));

    /**
     * Pulls in the country chain above; the first interceptor calls settingsStore.get(), so
     * building either HTTP client builds this too.
     */
    final Provider<SettingsStore> settingsStore = singleton(
            () -> new SettingsStore(appEnvironment.get(), countryRepository.get()));

    final Provider<Clock> clock = singleton(() -> ClockModule2.provideClock(clockModule));

    /** The localized string source (Resources2) that follows the current activity's locale. */
    final Provider<ActivityLocaleTracker> activityLocaleTracker = singleton(() -> new ActivityLocaleTracker(application));

    // ---------------------------------------------------------------------------------------------
    // Firebase and remote config

    final Provider<FirebaseApp> firebaseApp = singleton(
            () -> FirebaseAppModule.provideFirebaseApp(firebaseModule, application));

    /**
     * Every Firebase service here comes from the single FirebaseApp singleton, which is created on
     * whichever of them is asked for first.
     */
    final Provider<FirebaseCrashlytics> firebaseCrashlytics = singleton(
            () -> CrashlyticsModule.provideCrashlytics(firebaseModule, firebaseApp.get()));

    final Provider<FirebaseAnalytics> firebaseAnalytics = singleton(
            () -> AnalyticsModule.provideAnalytics(firebaseModule, firebaseApp.get(), application));

    /**
     * The cast narrows what InstallationsModule returns; a different runtime type would throw
     * ClassCastException on the first get().
     */
    final Provider<FirebaseInstallations> firebaseInstallations = singleton(
            () -> (FirebaseInstallations) InstallationsModule.provideInstallations(firebaseModule, firebaseApp.get()));

    final Provider<FirebaseRemoteConfig> firebaseRemoteConfig = singleton(
            () -> RemoteConfigModule.provideRemoteConfig(firebaseModule, firebaseApp.get()));

    final Provider<com.google.firebase.messaging.FirebaseMessaging> firebaseMessaging = singleton(
            () -> app.di2.MessagingModule.provideMessaging(firebaseModule, firebaseApp.get()));

    /**
     * The manager, the toggle source and the config repository all read the same
     * FirebaseRemoteConfig object.
     */
    final Provider<RemoteConfigManager> remoteConfigManager = singleton(
            () -> new RemoteConfigManager(firebaseRemoteConfig.get(), firebaseInstallations.get()));

    final Provider<RemoteConfigToggleSource> remoteConfigToggleSource = singleton(
            () -> new RemoteConfigToggleSource(firebaseRemoteConfig.get()));

    /**
     * toggleOverrides() makes a new DataStoreToggleSource, but only once, since the singleton runs
     * this lambda once; the local overrides come before the remote source in the argument order.
     */
    final Provider<FeatureManager> featureManager = singleton(
            () -> FeatureManagerModule.provideFeatureManager(featureModule, toggleOverrides(), remoteConfigToggleSource.get()));

    /**
     * featureRegistry() builds the ConfigOverrides given to the config repository, once for the
     * same reason as toggleOverrides().
     */
    final Provider<ConfigRepository> configRepository = singleton(
            () -> ScoringModule.provideScoring(configModule2, json.get(), firebaseRemoteConfig.get(), featureRegistry()));

    /**
     * Derived from configRepository; built once, and the same object goes to every Retrofit
     * factory and to the feature-flag interceptor.
     */
    final Provider<NetworkConfig> networkConfig = singleton(
            () -> ScoringConfigModule.provideScoringConfig(configModule2, configRepository.get()));

    // ---------------------------------------------------------------------------------------------
    // Network: one OkHttp client and the Retrofit instances the services are made from

    /** Application interceptors of every client, in the order they are added. */
    Map<String, Interceptor> interceptors() {
        // LinkedHashMap keeps insertion order, so the settings interceptor is added first, then
        // the feature-flag one, then logging; each call runs the provide methods again, and this
        // method is called once for each of the two clients.
        Map<String, Interceptor> map = new LinkedHashMap<>();
        map.put("appPreferences", CheckoutModule.provideCheckout(networkModule, settingsStore.get()));
        // Needs featureManager and networkConfig, so building a client resolves remote config
        // before any request is made.
        map.put("featureFlag", ResultsStateModule.provideResultsState(networkModule, featureManager.get(), networkConfig.get()));
        // The logger is requested from networkModule each time the map is built.
        map.put("logging", SearchFlowModule.provideSearchFlow(networkModule, networkModule.provideLogger()));
        return map;
    }

    Map<String, Interceptor> networkInterceptors() {
        // Empty, so neither client gets network-level interceptors.
        return Collections.emptyMap();
    }

    /**
     * The authenticated client: the shared retrofit and the profile, roles and supra Retrofits all
     * use this one instance and its connection pool; authenticator() runs inside this factory, see
     * there for why its dependencies are providers.
     */
    final Provider<OkHttpClient> okHttpClient = singleton(
            () -> SearchStateModule.provideSearchState(networkModule, authenticator(), interceptors(), networkInterceptors()));

    /** The unqualified API Retrofit (apiBaseUrl), which the services below are created from. */
    /** The unqualified Retrofit: Gson from SerializationModule and the RxJava 3 call adapter, keyed 1. */
    final Provider<Retrofit> retrofit = singleton(
            () -> networkModule2.createSecondaryRetrofitWithFactories(okHttpClient.get(),
                    java.util.Map.of(1, networkModule2.createGsonConverterFactory(serializationModule.createConverterFactory())),
                    java.util.Map.of(1, networkModule2.createCallAdapterFactory()), networkConfig.get()));

    /**
     * Each service factory runs once, so each service interface has a single instance built from
     * the shared retrofit.
     */
    final Provider<UserService> userService = singleton(
            () -> UserServiceModule.provideUserService(serviceModule, retrofit.get()));

    final Provider<DeviceService> deviceService = singleton(
            () -> DeviceModule.provideDeviceService(serviceModule, retrofit.get()));

    /** The client without the authenticator (NetworkModule.provideHttpClient): the token refresh goes through it. */
    final Provider<OkHttpClient> httpClient = singleton(
            () -> CartModule.provideCart(networkModule, interceptors(), networkInterceptors(), new SigV4Interceptor()));

    /**
     * newBuilder() keeps the shared Retrofit's base URL and converter and call adapter factories
     * but replaces its client with httpClient, built without the authenticator, so a token call
     * that fails is not itself sent to the token-refresh authenticator.
     */
    final Provider<AuthApi> authApi = singleton(
            () -> MeRepositoryModule.provideMeRepository(serviceModule, retrofit.get().newBuilder().client(httpClient.get()).build()));

    /** The profile Retrofit (awsBaseUrl, NetworkModule2's primary). */
    final Provider<ProfileApi> profileApi = singleton(
            () -> ProfileApiModule.provideProfileApi(serviceModule,
                    ProfileFlowModule.provideProfileFlow(networkModule2, json.get(), okHttpClient.get(), networkConfig.get())));

    /** The roles Retrofit (rolesBaseUrl, NetworkModule2's quaternary). */
    final Provider<JobRolesApi> jobRolesApi = singleton(
            () -> JobRolesApiModule.provideJobRolesApi(serviceModule,
                    DetailFlowModule.provideDetailFlow(networkModule2, json.get(), okHttpClient.get(), networkConfig.get())));

    /**
     * Shares the application scope and dispatchers with the rest of the graph; profileRepository
     * is its only consumer among these fields.
     */
    final Provider<ProfileFieldsStore> profileFieldsStore = singleton(
            () -> new ProfileFieldsStore(application, json.get(), dispatcherProvider.get(), applicationScope.get()));

    // ---------------------------------------------------------------------------------------------
    // User, session and stores

    final Provider<UserRepository> userRepository = singleton(
            () -> new UserRepositoryImpl(userService.get(), dispatcherProvider.get(), settingsStore.get(), countryRepository.get()));

    /**
     * SignedInSession receives this same instance.
     */
    final Provider<PushTokenManager> pushTokenManager = singleton(
            () -> new PushTokenManager(settingsStore.get(), application, deviceService.get()));

    /**
     * One saved-alert store shared by SignedInSession, TokenRefreshSession and the saved-alert
     * repository, so all three work on the same object.
     */
    final Provider<SavedAlertStore> savedAlertStore = singleton(SavedAlertStore::new);

    /**
     * jobCache and jobEngagementCache are single instances handed to every job repository, paging
     * source, fetcher and loader below, so all of them work on the same two cache objects.
     */
    final Provider<JobCache> jobCache = singleton(() -> new JobCache(settingsStore.get()));

    final Provider<JobEngagementCache> jobEngagementCache = singleton(JobEngagementCache::new);

    /**
     * Only read by recentSearchStoreLoader(), which pairs it with the recent-search repository.
     */
    final Provider<search.cache.RecentSearchesCache> recentSearchesCache = singleton(search.cache.RecentSearchesCache::new);

    /**
     * Token calls go through authApi, and so through the client without the authenticator.
     */
    final Provider<AuthRepository> authRepository = singleton(
            () -> new AuthRepository(authApi.get(), dispatcherProvider.get()));

    /**
     * reminderRepository(), profileRepository() and oAuthSession() return singletons, whereas
     * userAnalyticsTracker() builds a fresh tracker here, and the CookieSynchronizer is separate
     * from TokenRefreshSession's.
     */
    final Provider<SignedInSession> signedInSession = singleton(
            () -> new SignedInSession(application, new CookieSynchronizer(), pushTokenManager.get(), savedAlertStore.get(),
                    reminderRepository(), userRepository.get(), profileRepository(), userAnalyticsTracker(), oAuthSession()));

    // ---------------------------------------------------------------------------------------------
    // Jobs, saved jobs, search and recent searches

    final Provider<MyJobsRepository> myJobsRepository = singleton(
            () -> new MyJobsRepository(MyJobsModule.provideMyJobsService(serviceModule, retrofit.get()), profileApi.get(),
                    MyJobsBffModule.provideMyJobsBffService(serviceModule, retrofit.get()), jobCache.get(),
                    jobEngagementCache.get(), new MyJobsMapper()));

    /**
     * One job-search service shared by the repository and its fresh paging source.
     */
    final Provider<JobSearchService> jobSearchService = singleton(
            () -> JobSearchModule.provideJobSearchService(serviceModule, retrofit.get()));

    /**
     * Not cached: every call makes a new mapper over the shared Resources2 and user repository.
     */
    JobSearchMapper jobSearchMapper() {
        return new JobSearchMapper(resources2(), userRepository.get());
    }

    /**
     * jobSearchMapper() is called twice, so the repository and FreshJobPagingSource each hold
     * their own mapper, while the service and both caches are the same objects in both.
     */
    final Provider<JobSearchRepository> searchRepository = singleton(
            () -> new JobSearchRepository(jobSearchService.get(), jobCache.get(), jobEngagementCache.get(), jobSearchMapper(),
                    dispatcherProvider.get(),
                    new FreshJobPagingSource(jobSearchService.get(), jobCache.get(), jobEngagementCache.get(), jobSearchMapper())));

    /**
     * The database is built with settingsStore, so creating it pulls in the settings and country
     * chain.
     */
    final Provider<RecentSearchDB> recentSearchDb = singleton(
            () -> RecentSearchDbModule.provideRecentSearchDb(recentSearchModule, application, settingsStore.get()));

    /**
     * The two recent-search mappers are made once, when this singleton is built, and then kept by
     * the repository.
     */
    final Provider<RecentSearchRepositoryImpl> recentSearchRepository = singleton(
            () -> new RecentSearchRepositoryImpl(
                    RecentSearchRepositoryModule.provideRecentSearchRepository(recentSearchModule, recentSearchDb.get()),
                    BatchJobCountModule.provideBatchJobCountService(serviceModule, retrofit.get()),
                    recentSearchMapper(), searchQueryMapper()));

    /** Builds the job card mapper for the badge setting each list asks for. */
    JobViewStateMapperFactory jobViewStateMapperFactory() {
        // Each call of the returned factory, say once with canShowBadge true for one list and once
        // with false for another, builds a separate JobDetailMapper and SalaryFormatter; both read
        // the same Resources2, configRepository and featureManager singletons.
        return canShowBadge -> new JobDetailMapper(resources2(), configRepository.get(), canShowBadge,
                new SalaryFormatter(resources2(), countryRepository.get()), featureManager.get());
    }

    JobLoader jobLoader() {
        // A new loader per call over the shared caches.
        return new JobLoader(jobCache.get(), jobEngagementCache.get());
    }

    JobEventTracker jobEventTracker() {
        // Built per call: jobLoader() and the three event builders are new objects, while the
        // trackers and FirebaseBranchEventBuilder are shared singletons.
        return new JobEventTracker(jobLoader(), branchTracker.get(), firebaseBranchEventBuilder.get(), firebaseTracker.get(),
                analyticaImpressionTracker.get(), jobDetailEventBuilder(), saveJobEventBuilder(), sponsoredJobEventBuilder());
    }

    /** The current search's params and result, shared by the search form, results and refine screens. */
    final Provider<app.searchparams.SearchParamsStore> searchParamsStore = singleton(app.searchparams.SearchParamsStore::new);

    final Provider<app.jobsearch.JobSearchStore> jobSearchStore = singleton(app.jobsearch.JobSearchStore::new);

    /**
     * The alert service is created from the shared Retrofit inside this factory and used nowhere
     * else.
     */
    final Provider<app.quanoza.domain.SavedAlertRepository> savedAlertRepository = singleton(
            () -> new app.quanoza.SavedAlertRepositoryImpl(settingsStore.get(),
                    app.di2.QuanoZaModule.provideQuanoZaService(serviceModule, retrofit.get()), dispatcherProvider.get(),
                    savedAlertStore.get()));

    /**
     * The detail service is created only here; the caches are the shared ones also given to search
     * and saved jobs.
     */
    final Provider<jobdetails.JobDetailRepository> jobDetailRepository = singleton(
            () -> new jobdetails.JobDetailRepository(app.di2.JobDetailModule.provideJobDetailService(serviceModule, retrofit.get()),
                    jobCache.get(), jobEngagementCache.get(), new com.dorvodex.android.features.jobdetail.data.network.mapper.ApiJobDetailMapper()));

    /**
     * Uses serviceModule's instance method to create the service, unlike the static module calls
     * elsewhere.
     */
    final Provider<autocomplete.repository.AutocompleteRepository> autocompleteRepository = singleton(
            () -> new autocomplete.repository.AutocompleteRepository(serviceModule.provideAutocompleteService(retrofit.get())));

    /**
     * The service is created directly with retrofit.create, without a module, and the result is
     * exposed only as the SuggestionsRepository interface.
     */
    final Provider<suggestions.SuggestionsRepository> suggestionsRepository = singleton(
            () -> new suggestions.SearchParamsSuggestionRepository(retrofit.get().create(suggestions.SearchParamsSuggestionService.class),
                    dispatcherProvider.get(), countryRepository.get()));

    /** The job-match wizard's selections, kept in one store for every screen of the wizard. */
    final Provider<app.norlatra.EvleRenRepositoryImpl> evleRenRepository = singleton(
            () -> new app.norlatra.EvleRenRepositoryImpl(new com.dorvodex.android.features.evleren.data.store.EvleRenStore(application, json.get()),
                    new app.jobs3.SiteJobKeywords()));

    // ---------------------------------------------------------------------------------------------
    // Profile, apply, on-platform matches and video screening

    /** The phone number library: one instance, its metadata loaded once. */
    final Provider<io.michaelrocks.libphonenumber.android.PhoneNumberUtil> phoneNumberUtil = singleton(
            () -> app.di2.PhoneNumberModule2.providePhoneNumberUtil(new app.di2.PhoneNumberModule(), application));

    /** The supra Retrofit (supraBaseUrl, NetworkModule2's tertiary), for the on-platform matching calls. */
    final Provider<Retrofit> supraRetrofit = singleton(
            () -> app.di2.ApplyFlowModule.provideApplyFlow(networkModule2, json.get(), okHttpClient.get(), networkConfig.get()));

    final Provider<app.support.SearchMetricsRepository> searchMetricsRepository = singleton(
            () -> new app.support.SearchMetricsRepository(application));

    /**
     * Reads the same remote config object as the toggle source and config repository.
     */
    final Provider<app.support.NotificationRequestConfig> notificationRequestConfig = singleton(
            () -> new app.support.NotificationRequestConfig(application, firebaseRemoteConfig.get()));

    final Provider<com.dorvodex.android.analytics.impression.HubbleImpressionTracker> hubbleImpressionTracker = singleton(
            () -> com.dorvodex.android.analytics.impression.HubbleImpressionTracker_Factory.newInstance(this.hubbleTracker.get()));

    /**
     * The on-platform matches (supra), read by the matching tab and the apply confirmation's
     * recommendations: one per view model, since its paging source is handed to each of its pagers.
     */
    myjobs.data.OnPlatformPagingRepository onPlatformRepository() {
        // The saved-jobs service comes from the shared retrofit and the matching service from
        // supraRetrofit; the shared engagement cache goes both to the fetcher and to its
        // OnPlatformJobMapper.
        myjobs.data.MyJobsFetcher fetcher = new myjobs.data.MyJobsFetcher(
                MyJobsModule.provideMyJobsService(serviceModule, retrofit.get()),
                app.di2.OnPlatformMatchingModule.provideOnPlatformMatchingService(serviceModule, supraRetrofit.get()),
                jobCache.get(), jobEngagementCache.get(), new onplatform.OnPlatformJobMapper(userRepository.get(), jobEngagementCache.get()));
        // The paging source and the repository work through this one fetcher, and every call
        // returns a new pair, giving each view model its own.
        return new myjobs.data.OnPlatformPagingRepository(new myjobs.data.OnPlatformPagingSource(dispatcherProvider.get(), fetcher), fetcher);
    }

    ServiceModule serviceModule() {
        // Returns the component's own module instance, so callers build services with the same
        // module the fields use.
        return serviceModule;
    }

    app.analytics.Analytics analytics() {
        // A new Analytics object on each call, over the shared trackers and event builder.
        return new app.analytics.AppAnalytics(firebaseBranchEventBuilder.get(), firebaseTracker.get(), branchTracker.get());
    }

    app.shifts.DeepenProfileEnabledFeatures deepenProfileEnabledFeatures() {
        // The same module call the profile repository's factory makes, asked again on each call
        // with the featureManager singleton.
        return ProfileFeaturesModule.provideProfileFeatures(featureModule, featureManager.get());
    }

    // ---------------------------------------------------------------------------------------------
    // Forced update

    final Provider<VersionCheckRepositoryImpl> versionCheckRepository = singleton(
            () -> new VersionCheckRepositoryImpl(dispatcherProvider.get(),
                    BootstrapModule.provideBootstrapService(serviceModule, retrofit.get()), new ApiConfigMapper()));

    ForceUpdateObserver forceUpdateObserver() {
        // Each call builds a new observer and a new VersionCheck, both over the single
        // versionCheckRepository and application scope.
        return new ForceUpdateObserver(applicationScope.get(), application, versionCheck());
    }

    // ---------------------------------------------------------------------------------------------
    // Analytics

    final Provider<AnalyticsLogger> analyticsLogger = singleton(
            () -> new AnalyticsLogger(trackingEventViewer()));

    /**
     * ImageLoaderModule.provideImageLoader yields the Hubble instance that hubbleTracker is built
     * with.
     */
    final Provider<Hubble> hubble = singleton(
            () -> ImageLoaderModule.provideImageLoader(analyticsModule2, application));

    /**
     * getDeviceId() is evaluated once, when this singleton is built, and that value is what the
     * tracker receives.
     */
    final Provider<HubbleTracker> hubbleTracker = singleton(
            () -> new HubbleTracker(settingsStore.get().getDeviceId(), analyticsLogger.get(), hubble.get(),
                    userRepository.get(), countryRepository.get()));

    /**
     * Shares the application scope, dispatchers and userRepository singletons with the other
     * trackers.
     */
    final Provider<FirebaseTracker> firebaseTracker = singleton(
            () -> new FirebaseTracker(settingsStore.get(), firebaseCrashlytics.get(), firebaseAnalytics.get(),
                    analyticsLogger.get(), applicationScope.get(), dispatcherProvider.get(), firebaseInstallations.get(),
                    userRepository.get()));

    final Provider<BranchTracker> branchTracker = singleton(
            () -> new BranchTracker(settingsStore.get(), application, analyticsLogger.get(), applicationScope.get(),
                    dispatcherProvider.get(), firebaseAnalytics.get(), userRepository.get()));

    final Provider<com.dorvodex.android.analytics.FacebookTracker> facebookTracker = singleton(
            () -> new com.dorvodex.android.analytics.FacebookTracker(analyticsLogger.get(),
                    new com.dorvodex.android.analytics.FacebookAnalyticsInitializer(), application));

    /**
     * The device ID is read once here as for hubbleTracker; the session instead is passed as
     * analyticsSessionProvider(), so it is not fixed when the builder is built.
     */
    final Provider<FirebaseBranchEventBuilder> firebaseBranchEventBuilder = singleton(
            () -> new FirebaseBranchEventBuilder(settingsStore.get().getDeviceId(), analyticsSessionProvider()));

    final Provider<AnalyticaImpressionTracker> analyticaImpressionTracker = singleton(AnalyticaImpressionTracker::new);

    AnalyticsSession analyticsSession() {
        // Not cached: each call goes back to AnalyticsSessionModule with the one holder.
        return AnalyticsSessionModule.provideAnalyticsSession(analyticsSessionHolder);
    }

    JobDetailEventBuilder jobDetailEventBuilder() {
        // The event builders from here down are new on every call; all wrap the same
        // FirebaseBranchEventBuilder, and those that take userRepository share that singleton too.
        return new JobDetailEventBuilder(firebaseBranchEventBuilder.get(), userRepository.get());
    }

    SaveJobEventBuilder saveJobEventBuilder() {
        return new SaveJobEventBuilder(firebaseBranchEventBuilder.get(), userRepository.get());
    }

    SponsoredJobEventBuilder sponsoredJobEventBuilder() {
        return new SponsoredJobEventBuilder(firebaseBranchEventBuilder.get(), userRepository.get());
    }

    UserEventBuilder userEventBuilder() {
        return new UserEventBuilder(firebaseBranchEventBuilder.get(), userRepository.get());
    }

    SearchEventBuilder searchEventBuilder() {
        return new SearchEventBuilder(firebaseBranchEventBuilder.get());
    }

    UniversalEventBuilder universalEventBuilder() {
        return new UniversalEventBuilder(firebaseBranchEventBuilder.get());
    }

    ProfileEventBuilder profileEventBuilder() {
        return new ProfileEventBuilder(firebaseBranchEventBuilder.get(), userRepository.get());
    }

    AuthInstrumentationEventBuilder authInstrumentationEventBuilder() {
        return new AuthInstrumentationEventBuilder(firebaseBranchEventBuilder.get());
    }

    app.analytics.UserAnalyticsTracker userAnalyticsTracker() {
        // Built fresh per call, so SignedInSession and TokenRefreshSession each get their own
        // tracker over the same singletons, each with its own userEventBuilder().
        return new app.analytics.UserAnalyticsTracker(hubbleTracker.get(), firebaseTracker.get(), branchTracker.get(),
                userEventBuilder(), firebaseBranchEventBuilder.get());
    }

    app.auth.tracking.AuthAnalytics authAnalytics() {
        // Two new event builders per call; the trackers and the base builder are shared.
        return new app.auth.tracking.AuthAnalytics(branchTracker.get(), firebaseTracker.get(), userEventBuilder(),
                authInstrumentationEventBuilder(), firebaseBranchEventBuilder.get());
    }

    DeepLinkAnalytics deepLinkAnalytics() {
        return new DeepLinkAnalytics(firebaseBranchEventBuilder.get(), firebaseTracker.get());
    }

    InAppAnalyticsTracker inAppAnalyticsTracker() {
        // The InAppMessageTracker wrapper is new on each call and held only by the returned
        // tracker.
        return new InAppAnalyticsTracker(new InAppMessageTracker(firebaseTracker.get(), firebaseBranchEventBuilder.get()));
    }

    // ---------------------------------------------------------------------------------------------
    // Pending: bindings of types the sources do not declare yet (see the list in each method).
    // Each is built through the constructor its callers' siblings suggest; keep them in step with
    // the class once it is written.

    /** app.jobs.Resources2 is missing: the interface app/inapp/ActivityLocaleTracker implements. */
    Resources2 resources2() {
        // The locale tracker singleton doubles as the Resources2 every mapper reads.
        return activityLocaleTracker.get();
    }

    /** app.versioncheck.domain.VersionCheck (ForceUpdateObserver's check) is missing. */
    VersionCheck versionCheck() {
        // A new check per call over the single repository; forceUpdateObserver() is its caller
        // here.
        return new VersionCheck(versionCheckRepository.get());
    }

    /** app.recentsearch2.RecentSearchMapper is missing. */
    RecentSearchMapper recentSearchMapper() {
        // New mapper per call; recentSearchRepository's factory is its only caller, so in practice
        // it is built once.
        return new RecentSearchMapper();
    }

    /** app.jobsearch.SearchQueryMapper is missing. */
    SearchQueryMapper searchQueryMapper() {
        // Same as recentSearchMapper(): called only from recentSearchRepository's factory.
        return new SearchQueryMapper();
    }

    /** recentsearch.RecentSearchStoreLoader is missing: loads the recent-search cache from the database. */
    RecentSearchStoreLoader recentSearchStoreLoader() {
        // The loader is new each call, but it pairs the singleton cache with the singleton
        // repository, building the database chain on first call.
        return new RecentSearchStoreLoader(recentSearchesCache.get(), recentSearchRepository.get());
    }

    /** The local toggle overrides (FeatureManagerModule's first argument). */
    DataStoreToggleSource toggleOverrides() {
        // Called only from featureManager's factory, so one source per component.
        return new DataStoreToggleSource(application);
    }

    /** The config overrides (ScoringModule's argument): the DataStore base-URL overrides. */
    ConfigOverrides featureRegistry() {
        // Called only from configRepository's factory, so one instance per component.
        return new ConfigOverrides(application);
    }

    /**
     * network.interceptors.TokenRefreshAuthenticator (NetworkModule.provideAuthenticator) is missing. The
     * session and the token API are handed over as providers: the session depends on this client.
     */
    Authenticator authenticator() {
        // The three fields go in as Provider objects, not values: tokenRefreshSession needs
        // userRepository, which needs userService, retrofit and okHttpClient, and this method runs
        // inside okHttpClient's factory, so resolving them here would call okHttpClient.get()
        // again before its factory has returned.
        return networkModule.provideAuthenticator(new TokenRefreshAuthenticator(oAuthSession, tokenRefreshSession, authApi));
    }

    /**
     * Shares oAuthSession and savedAlertStore with SignedInSession but has its own
     * CookieSynchronizer and UserAnalyticsTracker.
     */
    final Provider<TokenRefreshSession> tokenRefreshSession = singleton(
            () -> new TokenRefreshSession(application, oAuthSession(), new CookieSynchronizer(), savedAlertStore.get(),
                    userRepository.get(), profileRepository(), userAnalyticsTracker()));

    /** tracking.TrackingEventViewer (AnalyticsLogger's argument) is missing. */
    TrackingEventViewer trackingEventViewer() {
        // New per call; analyticsLogger's factory is the caller, so there is one per logger.
        return new TrackingEventViewer();
    }

    /** FirebaseBranchEventBuilder's session, read on each event. */
    Provider<AnalyticsSession> analyticsSessionProvider() {
        // A method reference, so every get() calls analyticsSession() and the module again;
        // nothing is cached between events.
        return this::analyticsSession;
    }

    /** app.inappmessaging.InAppMessaging (InAppMessageLifecycleObserver's argument) is missing. */
    InAppMessaging inAppMessaging() {
        // Looked up through getInstance on each call; the component keeps no reference.
        return InAppMessaging.getInstance();
    }

    ReminderRepository reminderRepository() {
        // Delegates to the private singleton declared below.
        return reminderRepository.get();
    }

    /**
     * One reminder repository for the component, made with its no-argument constructor.
     */
    private final Provider<ReminderRepository> reminderRepository = singleton(
            app.reminders.LocalReminderRepository::new);

    /** app.profile.ProfileRepository: location/aws/ProfileRepositoryImpl once it implements it. */
    ProfileRepository profileRepository() {
        return profileRepository.get();
    }

    /**
     * Its first get() builds profileApi, jobRolesApi with their Retrofits, the downloader and the
     * fields store; userRepository is passed both to ProfileMapper and directly, and both are the
     * same instance.
     */
    private final Provider<ProfileRepository> profileRepository = singleton(
            () -> new ProfileRepositoryImpl(application, profileApi.get(), jobRolesApi.get(), downloader(),
                    new ProfileMapper(featureManager.get(), userRepository.get(), countryRepository.get()),
                    new ProfileDataMapper(), profileFieldsStore.get(),
                    ProfileFeaturesModule.provideProfileFeatures(featureModule, featureManager.get()),
                    dispatcherProvider.get(), userRepository.get()));

    DownloadReceiver downloader() {
        return downloader.get();
    }

    /**
     * One DownloadReceiver per component, made from the Application.
     */
    private final Provider<DownloadReceiver> downloader = singleton(() -> new DownloadReceiver(application));

    OAuthSession oAuthSession() {
        return oAuthSession.get();
    }

    /**
     * The single OAuthSession, created as an OAuthSessionStore, shared by both sessions and,
     * through this provider, the token-refresh authenticator.
     */
    private final Provider<OAuthSession> oAuthSession = singleton(() -> new me.OAuthSessionStore(application));
}
