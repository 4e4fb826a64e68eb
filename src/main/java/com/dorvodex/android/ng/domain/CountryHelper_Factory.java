/*
 * Dagger factory for CountryHelper. It keeps one provider for the country repository and one for
 * the user repository, and each get call builds a new helper from fresh values taken from both
 * providers.
 */
package com.dorvodex.android.ng.domain;

import app.jobs.CountryRepository;
import app.jobs.UserRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CountryHelper_Factory implements Provider {
    private final Provider countryRepositoryProvider;
    private final Provider userRepositoryProvider;

    public CountryHelper_Factory(Provider countryRepositoryProvider, Provider userRepositoryProvider) {
        this.countryRepositoryProvider = countryRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    /**
     * Takes javax.inject providers and adapts each one to a Dagger Provider before passing it to
     * the constructor.
     */
    public static CountryHelper_Factory create(javax.inject.Provider countryRepositoryProvider, javax.inject.Provider userRepositoryProvider) {
        return new CountryHelper_Factory(Providers.asDaggerProvider(countryRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider));
    }

    public static CountryHelper newInstance(CountryRepository countryRepository, UserRepository userRepository) {
        return new CountryHelper(countryRepository, userRepository);
    }

    @Override
    public CountryHelper get() {
        // The casts assume the providers yield the matching repository types; otherwise
        // ClassCastException is thrown.
        return newInstance((CountryRepository) this.countryRepositoryProvider.get(), (UserRepository) this.userRepositoryProvider.get());
    }

    /**
     * Overload for providers that are already Dagger Providers, so no adapting is needed.
     */
    public static CountryHelper_Factory create(Provider countryRepositoryProvider, Provider userRepositoryProvider) {
        return new CountryHelper_Factory(countryRepositoryProvider, userRepositoryProvider);
    }
}
