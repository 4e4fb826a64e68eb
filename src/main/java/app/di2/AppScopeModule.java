/*
 * Exposes the CoroutineScope built by ThreadingModule.provideAppScope and rejects a null result
 * with NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AppScopeModule implements Factory {
    public static kotlinx.coroutines.CoroutineScope provideAppScope(ThreadingModule module) {
        return (kotlinx.coroutines.CoroutineScope) Preconditions.checkNotNullFromProvides(module.provideAppScope());
    }
}
