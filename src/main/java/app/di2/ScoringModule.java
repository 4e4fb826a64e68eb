/*
 * Builds the ConfigRepository through ConfigModule2.provideRemoteConfigRepository from the Json
 * serializer, FirebaseRemoteConfig and ConfigOverrides. ScoringConfigModule then turns this
 * repository into the NetworkConfig.
 */
package app.di2;

import app.config.ConfigOverrides;
import app.network.ConfigRepository;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ScoringModule implements Factory {
    public static ConfigRepository provideScoring(
            ConfigModule2 module,
            kotlinx.serialization.json.Json json,
            FirebaseRemoteConfig firebaseRemoteConfig,
            ConfigOverrides featureModule) {
        // The three inputs pass through in parameter order. A null repository throws
        // NullPointerException, which stops every provider that depends on it further down the
        // chain.
        return (ConfigRepository) Preconditions
                .checkNotNullFromProvides(module.provideRemoteConfigRepository(
                        json,
                        firebaseRemoteConfig,
                        featureModule));
    }
}
