/*
 * Provides the FeatureManager that FeatureModule.provideFeatureToggleStore builds from a
 * DataStoreToggleSource and a RemoteConfigToggleSource.
 */
package app.di2;

import app.config.RemoteConfigToggleSource;
import app.network.FeatureManager;
import app.config.DataStoreToggleSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FeatureManagerModule implements Factory {
    public static FeatureManager provideFeatureManager(
            FeatureModule module,
            DataStoreToggleSource firebase,
            RemoteConfigToggleSource source) {
        // Both sources are passed in this order, the data-store source first. A null manager
        // throws NullPointerException.
        return (FeatureManager) Preconditions.checkNotNullFromProvides(module.provideFeatureToggleStore(firebase, source));
    }
}
