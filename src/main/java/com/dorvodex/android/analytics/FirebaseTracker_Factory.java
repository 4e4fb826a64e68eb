/*
 * Constructs FirebaseTracker objects from eight dependencies: settings store, FirebaseCrashlytics,
 * FirebaseAnalytics, AnalyticsLogger, a coroutine scope, a dispatcher provider,
 * FirebaseInstallations and the user repository. Each is held as a raw Provider set once in the
 * constructor. A get call resolves all eight in field order and passes them to newInstance, which
 * constructs a new FirebaseTracker, and nothing is cached between calls. Callers holding
 * javax.inject providers use the first create overload, which wraps them, while the second passes
 * Dagger providers through unchanged.
 */
package com.dorvodex.android.analytics;

import app.jobs.UserRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineScope;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;

import app.core.SettingsStore;

import app.dispatch.DispatcherProvider;

public final class FirebaseTracker_Factory implements Provider {
  /**
   * Fields are final and mirror the constructor order; trackerProvider supplies the
   * FirebaseAnalytics instance, as the cast in get shows.
   */
  private final Provider appPreferencesProvider;

  private final Provider crashlyticsProvider;

  private final Provider trackerProvider;

  private final Provider loggerProvider;

  private final Provider applicationScopeProvider;

  private final Provider dispatchersProvider;

  private final Provider firebaseInstallationsProvider;

  private final Provider userRepositoryProvider;

  /**
   * Assigns each provider without calling it, so building the factory never resolves any
   * dependency.
   */
  public FirebaseTracker_Factory(Provider appPreferencesProvider,
      Provider crashlyticsProvider, Provider trackerProvider,
      Provider loggerProvider, Provider applicationScopeProvider,
      Provider dispatchersProvider, Provider firebaseInstallationsProvider,
      Provider userRepositoryProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.crashlyticsProvider = crashlyticsProvider;
    this.trackerProvider = trackerProvider;
    this.loggerProvider = loggerProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.firebaseInstallationsProvider = firebaseInstallationsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Each call returns a new FirebaseTracker and runs every provider's get again, so any per-call
   * cost in those providers repeats.
   */
  @Override
  public FirebaseTracker get() {
    // The order and casts must line up with the newInstance parameters. The firebaseInstallations
    // provider has to supply a FirebaseInstallations instance, or the cast throws.
    return newInstance((SettingsStore) appPreferencesProvider.get(), (FirebaseCrashlytics) crashlyticsProvider.get(), (FirebaseAnalytics) trackerProvider.get(), (AnalyticsLogger) loggerProvider.get(), (CoroutineScope) applicationScopeProvider.get(), (DispatcherProvider) dispatchersProvider.get(), (FirebaseInstallations) firebaseInstallationsProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  /**
   * Eight arguments of the same type are wrapped with Providers.asDaggerProvider, so the compiler cannot catch a
   * reordering. The order must stay the same as in the constructor.
   */
  public static FirebaseTracker_Factory create(javax.inject.Provider appPreferencesProvider,
      javax.inject.Provider crashlyticsProvider, javax.inject.Provider trackerProvider,
      javax.inject.Provider loggerProvider, javax.inject.Provider applicationScopeProvider,
      javax.inject.Provider dispatchersProvider, javax.inject.Provider firebaseInstallationsProvider,
      javax.inject.Provider userRepositoryProvider) {
    return new FirebaseTracker_Factory(Providers.asDaggerProvider(appPreferencesProvider), Providers.asDaggerProvider(crashlyticsProvider), Providers.asDaggerProvider(trackerProvider), Providers.asDaggerProvider(loggerProvider), Providers.asDaggerProvider(applicationScopeProvider), Providers.asDaggerProvider(dispatchersProvider), Providers.asDaggerProvider(firebaseInstallationsProvider), Providers.asDaggerProvider(userRepositoryProvider));
  }

  /**
   * Passes the eight providers straight to the constructor; the argument order here is the only
   * thing tying each provider to its field.
   */
  public static FirebaseTracker_Factory create(Provider appPreferencesProvider,
      Provider crashlyticsProvider, Provider trackerProvider,
      Provider loggerProvider, Provider applicationScopeProvider,
      Provider dispatchersProvider, Provider firebaseInstallationsProvider,
      Provider userRepositoryProvider) {
    return new FirebaseTracker_Factory(appPreferencesProvider, crashlyticsProvider, trackerProvider, loggerProvider, applicationScopeProvider, dispatchersProvider, firebaseInstallationsProvider, userRepositoryProvider);
  }

  /**
   * Skips the providers and calls the FirebaseTracker constructor directly; the FirebaseAnalytics
   * instance is the third argument, named tracker, and the AnalyticsLogger is the fourth.
   */
  public static FirebaseTracker newInstance(SettingsStore appPreferences,
      FirebaseCrashlytics crashlytics, FirebaseAnalytics tracker, AnalyticsLogger logger,
      CoroutineScope applicationScope, DispatcherProvider dispatchers,
      FirebaseInstallations firebaseInstallations, UserRepository userRepository) {
    return new FirebaseTracker(appPreferences, crashlytics, tracker, logger, applicationScope, dispatchers, firebaseInstallations, userRepository);
  }
}
