/*
 * Builds SearchEventBuilder objects for Dagger from one provider of a FirebaseBranchEventBuilder,
 * resolving it and constructing a new builder on each get call.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SearchEventBuilder_Factory implements Provider {
    private final Provider eventBuilderProvider;

    public SearchEventBuilder_Factory(Provider eventBuilderProvider) {
        this.eventBuilderProvider = eventBuilderProvider;
    }

    /**
     * Wraps the javax.inject.Provider as a Dagger provider; the other overload takes one directly.
     */
    public static SearchEventBuilder_Factory create(javax.inject.Provider eventBuilderProvider) {
        return new SearchEventBuilder_Factory(Providers.asDaggerProvider(eventBuilderProvider));
    }

    public static SearchEventBuilder newInstance(FirebaseBranchEventBuilder firebaseBranchEventBuilder) {
        return new SearchEventBuilder(firebaseBranchEventBuilder);
    }

    public static SearchEventBuilder_Factory create(Provider eventBuilderProvider) {
        return new SearchEventBuilder_Factory(eventBuilderProvider);
    }

    @Override
    public SearchEventBuilder get() {
        // The cast throws ClassCastException if the provider yields something else.
        return newInstance((FirebaseBranchEventBuilder) this.eventBuilderProvider.get());
    }
}
