package com.dorvodex.android.analytics;

import Ri.e_2;
import Ri.f_2;

import tracking.TrackingEventViewer;

import tk.a_2;

/**
 * Factory for AnalyticsLogger that makes a new instance on every get() call, built from the
 * TrackingEventViewer its provider supplies.
 */
public final class AnalyticsLogger_Factory implements e_2 {
  private final e_2 trackingEventViewerProvider;

  public AnalyticsLogger_Factory(e_2 trackingEventViewerProvider) {
    this.trackingEventViewerProvider = trackingEventViewerProvider;
  }

  @Override
  public AnalyticsLogger get() {
    return newInstance((TrackingEventViewer) trackingEventViewerProvider.get());
  }

  /**
   * Wraps the given a_2 with f_2.a so that both create overloads end up holding an e_2.
   */
  public static AnalyticsLogger_Factory create(a_2 trackingEventViewer) {
    return new AnalyticsLogger_Factory(f_2.a(trackingEventViewer));
  }

  public static AnalyticsLogger_Factory create(e_2 trackingEventViewerProvider) {
    return new AnalyticsLogger_Factory(trackingEventViewerProvider);
  }

  public static AnalyticsLogger newInstance(TrackingEventViewer trackingEventViewer) {
    return new AnalyticsLogger(trackingEventViewer);
  }
}
