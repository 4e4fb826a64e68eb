/*
 * Builds JobDetailEventBuilder objects for Dagger from a provider of a FirebaseBranchEventBuilder
 * and a provider of a UserRepository. Every get call asks both providers again and constructs a
 * new builder; newInstance builds one directly from objects already in hand.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder;

import app.jobs.UserRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class JobDetailEventBuilder_Factory implements Provider {
    private final Provider eventBuilderProvider;
    private final Provider userRepositoryProvider;

    public JobDetailEventBuilder_Factory(Provider eventBuilderProvider, Provider userRepositoryProvider) {
        this.eventBuilderProvider = eventBuilderProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    /**
     * Wraps each javax.inject.Provider as a Dagger provider before constructing the factory.
     */
    public static JobDetailEventBuilder_Factory create(javax.inject.Provider eventBuilderProvider, javax.inject.Provider userRepositoryProvider) {
        return new JobDetailEventBuilder_Factory(Providers.asDaggerProvider(eventBuilderProvider), Providers.asDaggerProvider(userRepositoryProvider));
    }

    public static JobDetailEventBuilder newInstance(FirebaseBranchEventBuilder firebaseBranchEventBuilder, UserRepository userRepository) {
        return new JobDetailEventBuilder(firebaseBranchEventBuilder, userRepository);
    }

    public static JobDetailEventBuilder_Factory create(Provider eventBuilderProvider, Provider userRepositoryProvider) {
        return new JobDetailEventBuilder_Factory(eventBuilderProvider, userRepositoryProvider);
    }

    @Override
    public JobDetailEventBuilder get() {
        // Both raw provider results are cast, so a provider of the wrong type fails here with
        // ClassCastException.
        return newInstance((FirebaseBranchEventBuilder) this.eventBuilderProvider.get(), (UserRepository) this.userRepositoryProvider.get());
    }
}
