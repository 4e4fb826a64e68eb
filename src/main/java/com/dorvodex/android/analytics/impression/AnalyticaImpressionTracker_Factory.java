/*
 * Dagger provider for an AnalyticaImpressionTracker that needs no dependencies. create() returns
 * one shared factory, held lazily in a nested holder class, and each get() builds a fresh tracker
 * through newInstance().
 */
package com.dorvodex.android.analytics.impression;

import dagger.internal.Provider;

public final class AnalyticaImpressionTracker_Factory implements Provider {
  public static AnalyticaImpressionTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnalyticaImpressionTracker newInstance() {
    return new AnalyticaImpressionTracker();
  }

  @Override
  public AnalyticaImpressionTracker get() {
    return newInstance();
  }

  private static final class InstanceHolder {
    static final AnalyticaImpressionTracker_Factory INSTANCE = new AnalyticaImpressionTracker_Factory();
  }
}
