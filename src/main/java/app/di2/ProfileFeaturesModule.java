/*
 * Provides DeepenProfileEnabledFeatures by passing the FeatureManager to
 * FeatureModule.loadProfileFlags.
 */
package app.di2;

import app.network.FeatureManager;
import app.shifts.DeepenProfileEnabledFeatures;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ProfileFeaturesModule implements Factory {
    public static DeepenProfileEnabledFeatures provideProfileFeatures(
            FeatureModule module,
            FeatureManager manager) {
        // The FeatureManager comes from the FeatureManagerModule binding. A null result throws
        // NullPointerException.
        return (DeepenProfileEnabledFeatures) Preconditions.checkNotNullFromProvides(module.loadProfileFlags(manager));
    }
}
