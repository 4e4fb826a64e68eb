/*
 * Builds HubbleTracker objects from five providers: a device id string, an AnalyticsLogger, a
 * Hubble instance, a UserRepository and a CountryRepository. The constructor only stores the
 * providers; get resolves each one per call and forwards the values through newInstance to the
 * HubbleTracker constructor, so every get yields a new tracker.
 */
package com.dorvodex.android.analytics;

import app.jobs.UserRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

import app.hubble.di.Hubble;

import app.jobs.CountryRepository;

public final class HubbleTracker_Factory implements Provider {
  /**
   * Unlike the other fields, this provider yields a plain String; get casts its result, so binding
   * anything else here fails only when get runs.
   */
  private final Provider deviceIdProvider;

  private final Provider loggerProvider;

  private final Provider hubbleProvider;

  private final Provider userRepositoryProvider;

  private final Provider countryRepositoryProvider;

  public HubbleTracker_Factory(Provider deviceIdProvider,
      Provider loggerProvider, Provider hubbleProvider,
      Provider userRepositoryProvider, Provider countryRepositoryProvider) {
    this.deviceIdProvider = deviceIdProvider;
    this.loggerProvider = loggerProvider;
    this.hubbleProvider = hubbleProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
  }

  @Override
  public HubbleTracker get() {
    // Casts pass null through unchanged, so a provider returning null reaches the HubbleTracker
    // constructor as null rather than failing here.
    return newInstance((String) deviceIdProvider.get(), (AnalyticsLogger) loggerProvider.get(), (Hubble) hubbleProvider.get(), (UserRepository) userRepositoryProvider.get(), (CountryRepository) countryRepositoryProvider.get());
  }

  /**
   * Every argument is wrapped with Providers.asDaggerProvider. Because all five parameters share a type, keep the same
   * order as the Provider overload.
   */
  public static HubbleTracker_Factory create(javax.inject.Provider deviceIdProvider,
      javax.inject.Provider loggerProvider, javax.inject.Provider hubbleProvider,
      javax.inject.Provider userRepositoryProvider, javax.inject.Provider countryRepositoryProvider) {
    return new HubbleTracker_Factory(Providers.asDaggerProvider(deviceIdProvider), Providers.asDaggerProvider(loggerProvider), Providers.asDaggerProvider(hubbleProvider), Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(countryRepositoryProvider));
  }

  /**
   * Keeps the supplied providers as they are; use this overload when no javax.inject wrapping is
   * needed.
   */
  public static HubbleTracker_Factory create(Provider deviceIdProvider,
      Provider loggerProvider, Provider hubbleProvider,
      Provider userRepositoryProvider, Provider countryRepositoryProvider) {
    return new HubbleTracker_Factory(deviceIdProvider, loggerProvider, hubbleProvider, userRepositoryProvider, countryRepositoryProvider);
  }

  /**
   * Direct construction path taking already resolved values in the same five-argument order.
   */
  public static HubbleTracker newInstance(String deviceId, AnalyticsLogger logger, Hubble hubble,
      UserRepository userRepository, CountryRepository countryRepository) {
    return new HubbleTracker(deviceId, logger, hubble, userRepository, countryRepository);
  }
}
