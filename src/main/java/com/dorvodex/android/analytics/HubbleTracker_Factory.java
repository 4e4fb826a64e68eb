package com.dorvodex.android.analytics;

import app.jobs.UserRepository;

import Ri.e_2;
import Ri.f_2;

import tk.a_2;

import app.hubble.di.Hubble;

import app.jobs.CountryRepository;

/**
 * Builds a HubbleTracker, where the device id comes in as a String from its own provider.
 */
public final class HubbleTracker_Factory implements e_2 {
  private final e_2 deviceIdProvider;

  private final e_2 loggerProvider;

  private final e_2 hubbleProvider;

  private final e_2 userRepositoryProvider;

  private final e_2 countryRepositoryProvider;

  public HubbleTracker_Factory(e_2 deviceIdProvider,
      e_2 loggerProvider, e_2 hubbleProvider,
      e_2 userRepositoryProvider, e_2 countryRepositoryProvider) {
    this.deviceIdProvider = deviceIdProvider;
    this.loggerProvider = loggerProvider;
    this.hubbleProvider = hubbleProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
  }

  @Override
  public HubbleTracker get() {
    // deviceIdProvider must yield a String, or the cast throws. The remaining casts follow the
    // constructor order.
    return newInstance((String) deviceIdProvider.get(), (AnalyticsLogger) loggerProvider.get(), (Hubble) hubbleProvider.get(), (UserRepository) userRepositoryProvider.get(), (CountryRepository) countryRepositoryProvider.get());
  }

  /**
   * Every argument is wrapped with f_2.a. Because all five parameters share a type, keep the same
   * order as the e_2 overload.
   */
  public static HubbleTracker_Factory create(a_2 deviceIdProvider,
      a_2 loggerProvider, a_2 hubbleProvider,
      a_2 userRepositoryProvider, a_2 countryRepositoryProvider) {
    return new HubbleTracker_Factory(f_2.a(deviceIdProvider), f_2.a(loggerProvider), f_2.a(hubbleProvider), f_2.a(userRepositoryProvider), f_2.a(countryRepositoryProvider));
  }

  public static HubbleTracker_Factory create(e_2 deviceIdProvider,
      e_2 loggerProvider, e_2 hubbleProvider,
      e_2 userRepositoryProvider, e_2 countryRepositoryProvider) {
    return new HubbleTracker_Factory(deviceIdProvider, loggerProvider, hubbleProvider, userRepositoryProvider, countryRepositoryProvider);
  }

  public static HubbleTracker newInstance(String deviceId, AnalyticsLogger logger, Hubble hubble,
      UserRepository userRepository, CountryRepository countryRepository) {
    return new HubbleTracker(deviceId, logger, hubble, userRepository, countryRepository);
  }
}
