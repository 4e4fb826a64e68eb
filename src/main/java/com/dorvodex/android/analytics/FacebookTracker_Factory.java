/*
 * Builds FacebookTracker objects from three providers holding an AnalyticsLogger, a
 * FacebookAnalyticsInitializer and an Android Context. The providers are only stored at
 * construction; get resolves all three on each call and passes them through newInstance, producing
 * a new tracker every time.
 */
package com.dorvodex.android.analytics;

import dagger.internal.Provider;
import dagger.internal.Providers;

import android.content.Context;

public final class FacebookTracker_Factory implements Provider {
  private final Provider loggerProvider;

  private final Provider initializerProvider;

  private final Provider contextProvider;

  public FacebookTracker_Factory(Provider loggerProvider,
      Provider initializerProvider, Provider contextProvider) {
    this.loggerProvider = loggerProvider;
    this.initializerProvider = initializerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FacebookTracker get() {
    // Results are cast in parameter order, so a provider bound to the wrong type throws
    // ClassCastException here.
    return newInstance((AnalyticsLogger) loggerProvider.get(), (FacebookAnalyticsInitializer) initializerProvider.get(), (Context) contextProvider.get());
  }

  /**
   * The javax.inject.Provider overload wraps each argument with Providers.asDaggerProvider. All parameters share a type, so the order
   * must match the Provider overload exactly.
   */
  public static FacebookTracker_Factory create(javax.inject.Provider loggerProvider,
      javax.inject.Provider initializerProvider, javax.inject.Provider contextProvider) {
    return new FacebookTracker_Factory(Providers.asDaggerProvider(loggerProvider), Providers.asDaggerProvider(initializerProvider), Providers.asDaggerProvider(contextProvider));
  }

  /**
   * Stores the providers as given, with no wrapping.
   */
  public static FacebookTracker_Factory create(Provider loggerProvider,
      Provider initializerProvider, Provider contextProvider) {
    return new FacebookTracker_Factory(loggerProvider, initializerProvider, contextProvider);
  }

  /**
   * Takes resolved values and calls the FacebookTracker constructor directly, for callers that do
   * not go through the providers.
   */
  public static FacebookTracker newInstance(AnalyticsLogger logger,
      FacebookAnalyticsInitializer initializer, Context context) {
    return new FacebookTracker(logger, initializer, context);
  }
}
