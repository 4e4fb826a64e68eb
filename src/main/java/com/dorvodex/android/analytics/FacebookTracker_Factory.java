package com.dorvodex.android.analytics;

import Ri.e_2;
import Ri.f_2;

import android.content.Context;

import tk.a_2;

/**
 * Builds a FacebookTracker from a logger, an initializer and a Context, with a fresh instance on
 * each get() call.
 */
public final class FacebookTracker_Factory implements e_2 {
  private final e_2 loggerProvider;

  private final e_2 initializerProvider;

  private final e_2 contextProvider;

  public FacebookTracker_Factory(e_2 loggerProvider,
      e_2 initializerProvider, e_2 contextProvider) {
    this.loggerProvider = loggerProvider;
    this.initializerProvider = initializerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FacebookTracker get() {
    // The casts follow the constructor parameter order: logger, initializer, context.
    return newInstance((AnalyticsLogger) loggerProvider.get(), (FacebookAnalyticsInitializer) initializerProvider.get(), (Context) contextProvider.get());
  }

  /**
   * The a_2 overload wraps each argument with f_2.a. All parameters share a type, so the order
   * must match the e_2 overload exactly.
   */
  public static FacebookTracker_Factory create(a_2 loggerProvider,
      a_2 initializerProvider, a_2 contextProvider) {
    return new FacebookTracker_Factory(f_2.a(loggerProvider), f_2.a(initializerProvider), f_2.a(contextProvider));
  }

  public static FacebookTracker_Factory create(e_2 loggerProvider,
      e_2 initializerProvider, e_2 contextProvider) {
    return new FacebookTracker_Factory(loggerProvider, initializerProvider, contextProvider);
  }

  public static FacebookTracker newInstance(AnalyticsLogger logger,
      FacebookAnalyticsInitializer initializer, Context context) {
    return new FacebookTracker(logger, initializer, context);
  }
}
