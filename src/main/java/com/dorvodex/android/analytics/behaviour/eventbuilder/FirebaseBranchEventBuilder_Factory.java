/*
 * Builds FirebaseBranchEventBuilder objects for Dagger from a provider of the device id string and
 * a provider for the session. Each get call reads the device id anew but hands the session
 * provider itself to the builder, so no session is fetched here.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FirebaseBranchEventBuilder_Factory implements Provider {
    private final Provider deviceIdProvider;
    private final Provider sessionProvider;

    public FirebaseBranchEventBuilder_Factory(Provider deviceIdProvider, Provider sessionProvider) {
        this.deviceIdProvider = deviceIdProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Wraps both javax.inject providers as Dagger providers; the other overload skips the
     * wrapping.
     */
    public static FirebaseBranchEventBuilder_Factory create(javax.inject.Provider deviceIdProvider, javax.inject.Provider sessionProvider) {
        return new FirebaseBranchEventBuilder_Factory(Providers.asDaggerProvider(deviceIdProvider), Providers.asDaggerProvider(sessionProvider));
    }

    public static FirebaseBranchEventBuilder newInstance(String deviceId, javax.inject.Provider sessionProvider) {
        return new FirebaseBranchEventBuilder(deviceId, sessionProvider);
    }

    public static FirebaseBranchEventBuilder_Factory create(Provider deviceIdProvider, Provider sessionProvider) {
        return new FirebaseBranchEventBuilder_Factory(deviceIdProvider, sessionProvider);
    }

    @Override
    public FirebaseBranchEventBuilder get() {
        // Only the device id is resolved here; if its provider yields a non-String, the cast
        // throws ClassCastException.
        return newInstance((String) this.deviceIdProvider.get(), this.sessionProvider);
    }
}
