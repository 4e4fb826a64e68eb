package com.dorvodex.android.ng.domain;

import app.jobs.CountryRepository;
import app.jobs.UserRepository;

import Ri.e_2;
import Ri.f_2;

import tk.a_2;

/**
 * Resolves both repositories from their providers on each get, so each call builds a new helper.
 */
public final class CountryHelper_Factory implements e_2 {
    private final e_2 countryRepositoryProvider;
    private final e_2 userRepositoryProvider;

    public CountryHelper_Factory(e_2 countryRepositoryProvider, e_2 userRepositoryProvider) {
        this.countryRepositoryProvider = countryRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    /**
     * Overload taking the other provider type; each one is wrapped before being stored.
     */
    public static CountryHelper_Factory create(a_2 countryRepositoryProvider, a_2 userRepositoryProvider) {
        return new CountryHelper_Factory(f_2.a(countryRepositoryProvider), f_2.a(userRepositoryProvider));
    }

    public static CountryHelper newInstance(CountryRepository countryRepository, UserRepository userRepository) {
        return new CountryHelper(countryRepository, userRepository);
    }

    @Override
    public CountryHelper get() {
        return newInstance((CountryRepository) this.countryRepositoryProvider.get(), (UserRepository) this.userRepositoryProvider.get());
    }

    /**
     * Overload for providers that are already of the stored type, so no wrapping is applied.
     */
    public static CountryHelper_Factory create(e_2 countryRepositoryProvider, e_2 userRepositoryProvider) {
        return new CountryHelper_Factory(countryRepositoryProvider, userRepositoryProvider);
    }
}
