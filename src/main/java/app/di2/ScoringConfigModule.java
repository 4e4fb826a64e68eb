/*
 * Derives the NetworkConfig from the ConfigRepository through ConfigModule2.provideNetworkConfig.
 * The Retrofit and interceptor providers here take that NetworkConfig as input. A null config is
 * rejected.
 */
package app.di2;

import app.network.ConfigRepository;
import app.network.NetworkConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ScoringConfigModule implements Factory {
    public static NetworkConfig provideScoringConfig(
            ConfigModule2 module,
            ConfigRepository config) {
        return (NetworkConfig) Preconditions.checkNotNullFromProvides(module.provideNetworkConfig(config));
    }
}
