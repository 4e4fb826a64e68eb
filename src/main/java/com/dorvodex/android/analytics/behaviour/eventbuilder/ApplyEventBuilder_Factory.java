/*
 * Builds ApplyEventBuilder objects for Dagger from a provider of a FirebaseBranchEventBuilder and
 * a provider of a UserRepository. Each get call asks both providers afresh and runs the
 * constructor, so nothing is cached here.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder;

import app.jobs.UserRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ApplyEventBuilder_Factory implements Provider {
    private final Provider eventBuilderProvider;
    private final Provider userRepositoryProvider;

    public ApplyEventBuilder_Factory(Provider eventBuilderProvider, Provider userRepositoryProvider) {
        this.eventBuilderProvider = eventBuilderProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    /**
     * Wraps each javax.inject.Provider as a Dagger provider first; the other create overload takes
     * Dagger providers as they are.
     */
    public static ApplyEventBuilder_Factory create(javax.inject.Provider eventBuilderProvider, javax.inject.Provider userRepositoryProvider) {
        return new ApplyEventBuilder_Factory(Providers.asDaggerProvider(eventBuilderProvider), Providers.asDaggerProvider(userRepositoryProvider));
    }

    public static ApplyEventBuilder newInstance(FirebaseBranchEventBuilder firebaseBranchEventBuilder, UserRepository userRepository) {
        return new ApplyEventBuilder(firebaseBranchEventBuilder, userRepository);
    }

    public static ApplyEventBuilder_Factory create(Provider eventBuilderProvider, Provider userRepositoryProvider) {
        return new ApplyEventBuilder_Factory(eventBuilderProvider, userRepositoryProvider);
    }

    @Override
    public ApplyEventBuilder get() {
        // The raw providers are cast here, so one that yields another type fails with
        // ClassCastException.
        return newInstance((FirebaseBranchEventBuilder) this.eventBuilderProvider.get(), (UserRepository) this.userRepositoryProvider.get());
    }
}
