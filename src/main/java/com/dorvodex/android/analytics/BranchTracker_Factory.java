/*
 * Constructs BranchTracker objects from seven dependencies, each held as a raw Provider: settings
 * store, Android Context, AnalyticsLogger, coroutine scope, dispatcher provider, FirebaseAnalytics
 * and user repository. The constructor and both create overloads only store those providers, and
 * no dependency is fetched until get runs. Each get call pulls one value from every provider,
 * casts it and hands the set to newInstance, which calls the BranchTracker constructor, so every
 * call yields a new tracker.
 */
package com.dorvodex.android.analytics;

import app.jobs.UserRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.SettingsStore;

import app.dispatch.DispatcherProvider;

public final class BranchTracker_Factory implements Provider {
  /**
   * The seven fields keep the constructor's parameter order, and get reads them in that same
   * order; they never change after construction.
   */
  private final Provider appPreferencesProvider;

  private final Provider contextProvider;

  private final Provider loggerProvider;

  private final Provider applicationScopeProvider;

  private final Provider dispatchersProvider;

  private final Provider analyticsProvider;

  private final Provider userRepositoryProvider;

  public BranchTracker_Factory(Provider appPreferencesProvider,
      Provider contextProvider, Provider loggerProvider,
      Provider applicationScopeProvider, Provider dispatchersProvider,
      Provider analyticsProvider, Provider userRepositoryProvider) {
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
    // Every provider is queried once per call, in declaration order, and each result is cast to
    // the matching newInstance parameter type; a wrong type surfaces as ClassCastException at this
    // point rather than when the factory is built.
    return newInstance((SettingsStore) appPreferencesProvider.get(), (Context) contextProvider.get(), (AnalyticsLogger) loggerProvider.get(), (CoroutineScope) applicationScopeProvider.get(), (DispatcherProvider) dispatchersProvider.get(), (FirebaseAnalytics) analyticsProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  /**
   * Each javax.inject.Provider is wrapped with Providers.asDaggerProvider. Callers must keep the same argument order as the Provider overload,
   * because every parameter has the same type and a swap would still compile.
   */
  public static BranchTracker_Factory create(javax.inject.Provider appPreferencesProvider,
      javax.inject.Provider contextProvider, javax.inject.Provider loggerProvider,
      javax.inject.Provider applicationScopeProvider, javax.inject.Provider dispatchersProvider,
      javax.inject.Provider analyticsProvider, javax.inject.Provider userRepositoryProvider) {
    return new BranchTracker_Factory(Providers.asDaggerProvider(appPreferencesProvider), Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(loggerProvider), Providers.asDaggerProvider(applicationScopeProvider), Providers.asDaggerProvider(dispatchersProvider), Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(userRepositoryProvider));
  }

  /**
   * Stores the given providers without wrapping, for callers that already hold
   * dagger.internal.Provider instances.
   */
  public static BranchTracker_Factory create(Provider appPreferencesProvider,
      Provider contextProvider, Provider loggerProvider,
      Provider applicationScopeProvider, Provider dispatchersProvider,
      Provider analyticsProvider, Provider userRepositoryProvider) {
    return new BranchTracker_Factory(appPreferencesProvider, contextProvider, loggerProvider, applicationScopeProvider, dispatchersProvider, analyticsProvider, userRepositoryProvider);
  }

  /**
   * Bypasses the providers entirely and passes already resolved values straight to the
   * BranchTracker constructor in the same order.
   */
  public static BranchTracker newInstance(SettingsStore appPreferences, Context context,
      AnalyticsLogger logger, CoroutineScope applicationScope, DispatcherProvider dispatchers,
      FirebaseAnalytics analytics, UserRepository userRepository) {
    return new BranchTracker(appPreferences, context, logger, applicationScope, dispatchers, analytics, userRepository);
  }
}
