/*
 * Provides the FirebaseApp that FirebaseModule.provideFirebaseApp creates for the Application.
 * Several providers here take that FirebaseApp as input. A null app is rejected.
 */
package app.di2;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FirebaseAppModule implements Factory {
    public static FirebaseApp provideFirebaseApp(FirebaseModule module, Application application) {
        return (FirebaseApp) Preconditions.checkNotNullFromProvides(module.provideFirebaseApp(application));
    }
}
