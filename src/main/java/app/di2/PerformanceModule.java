/*
 * Supplies FirebasePerformance from FirebaseModule.provideFirebaseComponent, given the injected
 * FirebaseApp. A null return is rejected with NullPointerException.
 */
package app.di2;

import com.google.firebase.FirebaseApp;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PerformanceModule implements Factory {
    public static com.google.firebase.perf.FirebasePerformance providePerformance(
            FirebaseModule module,
            FirebaseApp firebase) {
        return (com.google.firebase.perf.FirebasePerformance) Preconditions.checkNotNullFromProvides(module.provideFirebaseComponent(firebase));
    }
}
