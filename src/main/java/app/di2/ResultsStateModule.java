/*
 * Provides an Interceptor from NetworkModule.provideFeatureFlagInterceptor, built from the
 * FeatureManager and the NetworkConfig.
 */
package app.di2;

import app.network.FeatureManager;
import app.network.NetworkConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public abstract class ResultsStateModule implements Factory {
    public static Interceptor provideResultsState(
            NetworkModule module,
            FeatureManager manager,
            NetworkConfig config) {
        // The manager goes first and the config second. A null interceptor throws
        // NullPointerException.
        return (Interceptor) Preconditions
                .checkNotNullFromProvides(module.provideFeatureFlagInterceptor(manager, config));
    }
}
