/*
 * Dagger provider that builds a HubbleImpressionTracker around a HubbleTracker taken from a stored
 * provider. Either create overload wraps the given provider in a new factory, and each get() asks
 * that provider for a tracker before passing it to newInstance().
 */
package com.dorvodex.android.analytics.impression;

import dagger.internal.Provider;
import dagger.internal.Providers;

import com.dorvodex.android.analytics.HubbleTracker;

public final class HubbleImpressionTracker_Factory implements Provider {
  private final Provider hubbleTrackerProvider;

  public HubbleImpressionTracker_Factory(Provider hubbleTrackerProvider) {
    this.hubbleTrackerProvider = hubbleTrackerProvider;
  }

  /**
   * Adapts a javax.inject provider to Dagger's Provider type, so both create overloads end in the
   * same constructor.
   */
  public static HubbleImpressionTracker_Factory create(javax.inject.Provider hubbleTrackerProvider) {
    return new HubbleImpressionTracker_Factory(Providers.asDaggerProvider(hubbleTrackerProvider));
  }

  public static HubbleImpressionTracker newInstance(HubbleTracker hubbleTracker) {
    return new HubbleImpressionTracker(hubbleTracker);
  }

  public static HubbleImpressionTracker_Factory create(Provider hubbleTrackerProvider) {
    return new HubbleImpressionTracker_Factory(hubbleTrackerProvider);
  }

  @Override
  public HubbleImpressionTracker get() {
    // The raw Provider returns Object, so the result is cast to HubbleTracker before it is handed
    // to the tracker's constructor.
    return newInstance((HubbleTracker) hubbleTrackerProvider.get());
  }
}
