/*
 * Supplies FirebaseRemoteConfig by passing the injected FirebaseApp to
 * FirebaseModule.provideRemoteConfig. ScoringModule consumes the result. A null instance is
 * rejected.
 */
package app.di2;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RemoteConfigModule implements Factory {
    public static FirebaseRemoteConfig provideRemoteConfig(FirebaseModule module, FirebaseApp app) {
        return (FirebaseRemoteConfig) Preconditions.checkNotNullFromProvides(module.provideRemoteConfig(app));
    }
}
