/*
 * Supplies FirebaseInstallations by passing the injected FirebaseApp to
 * FirebaseModule.provideInstallations. A null instance is rejected with NullPointerException.
 */
package app.di2;

import com.google.firebase.FirebaseApp;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class InstallationsModule implements Factory {
    public static com.google.firebase.installations.FirebaseInstallations provideInstallations(FirebaseModule module, FirebaseApp app) {
        return (com.google.firebase.installations.FirebaseInstallations) Preconditions.checkNotNullFromProvides(module.provideInstallations(app));
    }
}
