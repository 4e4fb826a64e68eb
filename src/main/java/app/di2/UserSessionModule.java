package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class UserSessionModule implements Factory {
    public static Ul.e_2.a_2 provideUserSession(NetworkModule2 module) {
        // Fails at once if the module's factory returns null.
        return (Ul.e_2.a_2) Preconditions.checkNotNullFromProvides(module.createCallAdapterFactory());
    }
}
