/*
 * Builds AuthInstrumentationEventBuilder objects for Dagger from a single provider of a
 * FirebaseBranchEventBuilder, asking that provider again and constructing a new builder on every
 * get call.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AuthInstrumentationEventBuilder_Factory implements Provider {
    private final Provider eventBuilderProvider;

    public AuthInstrumentationEventBuilder_Factory(Provider eventBuilderProvider) {
        this.eventBuilderProvider = eventBuilderProvider;
    }

    /**
     * Adapts a javax.inject.Provider into a Dagger provider before storing it.
     */
    public static AuthInstrumentationEventBuilder_Factory create(javax.inject.Provider eventBuilderProvider) {
        return new AuthInstrumentationEventBuilder_Factory(Providers.asDaggerProvider(eventBuilderProvider));
    }

    public static AuthInstrumentationEventBuilder newInstance(FirebaseBranchEventBuilder firebaseBranchEventBuilder) {
        return new AuthInstrumentationEventBuilder(firebaseBranchEventBuilder);
    }

    public static AuthInstrumentationEventBuilder_Factory create(Provider eventBuilderProvider) {
        return new AuthInstrumentationEventBuilder_Factory(eventBuilderProvider);
    }

    @Override
    public AuthInstrumentationEventBuilder get() {
        // A provider yielding something other than a FirebaseBranchEventBuilder fails this cast
        // with ClassCastException.
        return newInstance((FirebaseBranchEventBuilder) this.eventBuilderProvider.get());
    }
}
