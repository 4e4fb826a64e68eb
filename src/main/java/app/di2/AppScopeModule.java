package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AppScopeModule implements Factory {
    public static Wk.O_2 provideAppScope(ThreadingModule module) {
        // Throws if the threading module returns a null scope.
        return (Wk.O_2) Preconditions.checkNotNullFromProvides(module.provideAppScope());
    }
}
