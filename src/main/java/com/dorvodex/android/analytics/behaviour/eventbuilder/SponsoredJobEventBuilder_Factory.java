/*
 * Builds SponsoredJobEventBuilder objects for Dagger from a provider of a
 * FirebaseBranchEventBuilder and a provider of a UserRepository. Each get call asks both providers
 * anew and runs the constructor, so this factory caches nothing; newInstance builds one straight
 * from ready objects.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder;

import app.jobs.UserRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SponsoredJobEventBuilder_Factory implements Provider {
    private final Provider eventBuilderProvider;
    private final Provider userRepositoryProvider;

    public SponsoredJobEventBuilder_Factory(Provider eventBuilderProvider, Provider userRepositoryProvider) {
        this.eventBuilderProvider = eventBuilderProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    /**
     * Wraps each javax.inject.Provider as a Dagger provider; the other create overload uses Dagger
     * providers as given.
     */
    public static SponsoredJobEventBuilder_Factory create(javax.inject.Provider eventBuilderProvider, javax.inject.Provider userRepositoryProvider) {
        return new SponsoredJobEventBuilder_Factory(Providers.asDaggerProvider(eventBuilderProvider), Providers.asDaggerProvider(userRepositoryProvider));
    }

    public static SponsoredJobEventBuilder newInstance(FirebaseBranchEventBuilder firebaseBranchEventBuilder, UserRepository userRepository) {
        return new SponsoredJobEventBuilder(firebaseBranchEventBuilder, userRepository);
    }

    public static SponsoredJobEventBuilder_Factory create(Provider eventBuilderProvider, Provider userRepositoryProvider) {
        return new SponsoredJobEventBuilder_Factory(eventBuilderProvider, userRepositoryProvider);
    }

    @Override
    public SponsoredJobEventBuilder get() {
        // Both results are cast from raw providers, so a mismatched type fails here with
        // ClassCastException.
        return newInstance((FirebaseBranchEventBuilder) this.eventBuilderProvider.get(), (UserRepository) this.userRepositoryProvider.get());
    }
}
