/*
 * Supplies FirebaseCrashlytics by passing the injected FirebaseApp to
 * FirebaseModule.provideCrashlytics. A null result throws NullPointerException instead of being
 * injected.
 */
package app.di2;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CrashlyticsModule implements Factory {
    public static FirebaseCrashlytics provideCrashlytics(
            FirebaseModule module,
            FirebaseApp app) {
        return (FirebaseCrashlytics) Preconditions.checkNotNullFromProvides(module.provideCrashlytics(app));
    }
}
