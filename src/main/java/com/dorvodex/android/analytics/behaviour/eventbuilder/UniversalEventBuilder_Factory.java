/*
 * Builds UniversalEventBuilder objects for Dagger from one provider of a
 * FirebaseBranchEventBuilder, asking it again and constructing a new builder on every get call.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UniversalEventBuilder_Factory implements Provider {
    private final Provider eventBuilderProvider;

    public UniversalEventBuilder_Factory(Provider eventBuilderProvider) {
        this.eventBuilderProvider = eventBuilderProvider;
    }

    /**
     * Adapts the javax.inject.Provider into a Dagger provider before storing it.
     */
    public static UniversalEventBuilder_Factory create(javax.inject.Provider eventBuilderProvider) {
        return new UniversalEventBuilder_Factory(Providers.asDaggerProvider(eventBuilderProvider));
    }

    public static UniversalEventBuilder newInstance(FirebaseBranchEventBuilder firebaseBranchEventBuilder) {
        return new UniversalEventBuilder(firebaseBranchEventBuilder);
    }

    public static UniversalEventBuilder_Factory create(Provider eventBuilderProvider) {
        return new UniversalEventBuilder_Factory(eventBuilderProvider);
    }

    @Override
    public UniversalEventBuilder get() {
        // If the provider yields another type, this cast throws ClassCastException.
        return newInstance((FirebaseBranchEventBuilder) this.eventBuilderProvider.get());
    }
}
