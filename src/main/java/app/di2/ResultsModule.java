/*
 * Provides a DispatcherProvider from ThreadingModule.provideThreadDispatcher, which takes the
 * DefaultDispatcherProvider as its argument.
 */
package app.di2;

import app.dispatch.DispatcherProvider;
import app.dispatch.DefaultDispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ResultsModule implements Factory {
    public static DispatcherProvider provideResults(
            ThreadingModule module,
            DefaultDispatcherProvider dispatcher) {
        // A null DispatcherProvider throws NullPointerException.
        return (DispatcherProvider) Preconditions.checkNotNullFromProvides(module.provideThreadDispatcher(dispatcher));
    }
}
