/*
 * Builds AnalyticsLogger objects from a single TrackingEventViewer dependency held in a Provider.
 * Each get call asks that provider for a viewer and passes it through newInstance, so every call
 * constructs a fresh logger.
 */
package com.dorvodex.android.analytics;

import dagger.internal.Provider;
import dagger.internal.Providers;

import tracking.TrackingEventViewer;

public final class AnalyticsLogger_Factory implements Provider {
  private final Provider trackingEventViewerProvider;

  public AnalyticsLogger_Factory(Provider trackingEventViewerProvider) {
    this.trackingEventViewerProvider = trackingEventViewerProvider;
  }

  @Override
  public AnalyticsLogger get() {
    // The raw Provider result is cast, so a provider returning something other than a
    // TrackingEventViewer fails here with ClassCastException.
    return newInstance((TrackingEventViewer) trackingEventViewerProvider.get());
  }

  /**
   * Wraps the given javax.inject.Provider with Providers.asDaggerProvider so that both create overloads end up holding a Provider.
   */
  public static AnalyticsLogger_Factory create(javax.inject.Provider trackingEventViewer) {
    return new AnalyticsLogger_Factory(Providers.asDaggerProvider(trackingEventViewer));
  }

  public static AnalyticsLogger_Factory create(Provider trackingEventViewerProvider) {
    return new AnalyticsLogger_Factory(trackingEventViewerProvider);
  }

  public static AnalyticsLogger newInstance(TrackingEventViewer trackingEventViewer) {
    return new AnalyticsLogger(trackingEventViewer);
  }
}
