package com.dorvodex.android.analytics;

import app.jobs.UserRepository;

import Ri.e_2;
import Ri.f_2;

import Wk.O_2;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.SettingsStore;

import app.dispatch.DispatcherProvider;

import tk.a_2;

/**
 * Builds a BranchTracker from seven providers, reading each one again on every get() call.
 */
public final class BranchTracker_Factory implements e_2 {
  private final e_2 appPreferencesProvider;

  private final e_2 contextProvider;

  private final e_2 loggerProvider;

  private final e_2 applicationScopeProvider;

  private final e_2 dispatchersProvider;

  private final e_2 analyticsProvider;

  private final e_2 userRepositoryProvider;

  public BranchTracker_Factory(e_2 appPreferencesProvider,
      e_2 contextProvider, e_2 loggerProvider,
      e_2 applicationScopeProvider, e_2 dispatchersProvider,
      e_2 analyticsProvider, e_2 userRepositoryProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.analyticsProvider = analyticsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public BranchTracker get() {
    // The arguments are read in constructor order, and each cast has to match the parameter type
    // at that position in newInstance, or get() fails with a ClassCastException.
    return newInstance((SettingsStore) appPreferencesProvider.get(), (Context) contextProvider.get(), (AnalyticsLogger) loggerProvider.get(), (O_2) applicationScopeProvider.get(), (DispatcherProvider) dispatchersProvider.get(), (FirebaseAnalytics) analyticsProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  /**
   * Each a_2 is wrapped with f_2.a. Callers must keep the same argument order as the e_2 overload,
   * because every parameter has the same type and a swap would still compile.
   */
  public static BranchTracker_Factory create(a_2 appPreferencesProvider,
      a_2 contextProvider, a_2 loggerProvider,
      a_2 applicationScopeProvider, a_2 dispatchersProvider,
      a_2 analyticsProvider, a_2 userRepositoryProvider) {
    return new BranchTracker_Factory(f_2.a(appPreferencesProvider), f_2.a(contextProvider), f_2.a(loggerProvider), f_2.a(applicationScopeProvider), f_2.a(dispatchersProvider), f_2.a(analyticsProvider), f_2.a(userRepositoryProvider));
  }

  public static BranchTracker_Factory create(e_2 appPreferencesProvider,
      e_2 contextProvider, e_2 loggerProvider,
      e_2 applicationScopeProvider, e_2 dispatchersProvider,
      e_2 analyticsProvider, e_2 userRepositoryProvider) {
    return new BranchTracker_Factory(appPreferencesProvider, contextProvider, loggerProvider, applicationScopeProvider, dispatchersProvider, analyticsProvider, userRepositoryProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a BranchTracker can be built without any
   * providers.
   */
  public static BranchTracker newInstance(SettingsStore appPreferences, Context context,
      AnalyticsLogger logger, O_2 applicationScope, DispatcherProvider dispatchers,
      FirebaseAnalytics analytics, UserRepository userRepository) {
    return new BranchTracker(appPreferences, context, logger, applicationScope, dispatchers, analytics, userRepository);
  }
}
