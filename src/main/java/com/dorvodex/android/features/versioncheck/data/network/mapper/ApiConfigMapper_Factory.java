/*
 * Dagger provider for ApiConfigMapper. The factory itself is a lazily created singleton held in a
 * nested class. get builds a new mapper on every call.
 */
package com.dorvodex.android.features.versioncheck.data.network.mapper;

import dagger.internal.Provider;

public final class ApiConfigMapper_Factory implements Provider {

    private static final class InstanceHolder {
        static final ApiConfigMapper_Factory INSTANCE = new ApiConfigMapper_Factory();
    }

    public static ApiConfigMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ApiConfigMapper newInstance() {
        return new ApiConfigMapper();
    }

    @Override
    public ApiConfigMapper get() {
        return newInstance();
    }
}
