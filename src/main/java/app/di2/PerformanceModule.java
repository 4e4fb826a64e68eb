package app.di2;

import com.google.firebase.FirebaseApp;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PerformanceModule implements Factory {
    public static Gc.q_2 providePerformance(
            FirebaseModule module,
            FirebaseApp firebase) {
        // Throws if the module returns a null component for the given app.
        return (Gc.q_2) Preconditions.checkNotNullFromProvides(module.provideFirebaseComponent(firebase));
    }
}
