/*
 * Supplies FacebookAnalyticsInitializer objects, which need no dependencies; create returns one
 * shared factory.
 */
package com.dorvodex.android.analytics;

import dagger.internal.Provider;

public final class FacebookAnalyticsInitializer_Factory implements Provider {
  @Override
  public FacebookAnalyticsInitializer get() {
    return newInstance();
  }

  public static FacebookAnalyticsInitializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FacebookAnalyticsInitializer newInstance() {
    return new FacebookAnalyticsInitializer();
  }

  /**
   * The JVM initializes this holder class, and so INSTANCE, once, on the first create call.
   */
  private static final class InstanceHolder {
    static final FacebookAnalyticsInitializer_Factory INSTANCE = new FacebookAnalyticsInitializer_Factory();
  }
}
