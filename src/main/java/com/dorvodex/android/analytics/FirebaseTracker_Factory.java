package com.dorvodex.android.analytics;

import app.jobs.UserRepository;

import Ri.e_2;
import Ri.f_2;

import Wk.O_2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.c_2;

import app.core.SettingsStore;

import app.dispatch.DispatcherProvider;

import tk.a_2;

/**
 * Builds a FirebaseTracker from eight providers, calling each provider again on every get().
 */
public final class FirebaseTracker_Factory implements e_2 {
  private final e_2 appPreferencesProvider;

  private final e_2 crashlyticsProvider;

  private final e_2 trackerProvider;

  private final e_2 loggerProvider;

  private final e_2 applicationScopeProvider;

  private final e_2 dispatchersProvider;

  private final e_2 firebaseInstallationsProvider;

  private final e_2 userRepositoryProvider;

  public FirebaseTracker_Factory(e_2 appPreferencesProvider,
      e_2 crashlyticsProvider, e_2 trackerProvider,
      e_2 loggerProvider, e_2 applicationScopeProvider,
      e_2 dispatchersProvider, e_2 firebaseInstallationsProvider,
      e_2 userRepositoryProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.crashlyticsProvider = crashlyticsProvider;
    this.trackerProvider = trackerProvider;
    this.loggerProvider = loggerProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.firebaseInstallationsProvider = firebaseInstallationsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public FirebaseTracker get() {
    // The order and casts must line up with the newInstance parameters. The firebaseInstallations
    // provider has to supply a c_2 instance, or the cast throws.
    return newInstance((SettingsStore) appPreferencesProvider.get(), (FirebaseCrashlytics) crashlyticsProvider.get(), (FirebaseAnalytics) trackerProvider.get(), (AnalyticsLogger) loggerProvider.get(), (O_2) applicationScopeProvider.get(), (DispatcherProvider) dispatchersProvider.get(), (c_2) firebaseInstallationsProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  /**
   * Eight arguments of the same type are wrapped with f_2.a, so the compiler cannot catch a
   * reordering. The order must stay the same as in the constructor.
   */
  public static FirebaseTracker_Factory create(a_2 appPreferencesProvider,
      a_2 crashlyticsProvider, a_2 trackerProvider,
      a_2 loggerProvider, a_2 applicationScopeProvider,
      a_2 dispatchersProvider, a_2 firebaseInstallationsProvider,
      a_2 userRepositoryProvider) {
    return new FirebaseTracker_Factory(f_2.a(appPreferencesProvider), f_2.a(crashlyticsProvider), f_2.a(trackerProvider), f_2.a(loggerProvider), f_2.a(applicationScopeProvider), f_2.a(dispatchersProvider), f_2.a(firebaseInstallationsProvider), f_2.a(userRepositoryProvider));
  }

  public static FirebaseTracker_Factory create(e_2 appPreferencesProvider,
      e_2 crashlyticsProvider, e_2 trackerProvider,
      e_2 loggerProvider, e_2 applicationScopeProvider,
      e_2 dispatchersProvider, e_2 firebaseInstallationsProvider,
      e_2 userRepositoryProvider) {
    return new FirebaseTracker_Factory(appPreferencesProvider, crashlyticsProvider, trackerProvider, loggerProvider, applicationScopeProvider, dispatchersProvider, firebaseInstallationsProvider, userRepositoryProvider);
  }

  /**
   * Plain construction from resolved dependencies, with no provider lookup.
   */
  public static FirebaseTracker newInstance(SettingsStore appPreferences,
      FirebaseCrashlytics crashlytics, FirebaseAnalytics tracker, AnalyticsLogger logger,
      O_2 applicationScope, DispatcherProvider dispatchers,
      c_2 firebaseInstallations, UserRepository userRepository) {
    return new FirebaseTracker(appPreferences, crashlytics, tracker, logger, applicationScope, dispatchers, firebaseInstallations, userRepository);
  }
}
