/*
 * Provides a Retrofit CallAdapter.Factory from NetworkModule2.createCallAdapterFactory, which
 * takes no inputs. A null factory is rejected.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class UserSessionModule implements Factory {
    public static retrofit2.CallAdapter.Factory provideUserSession(NetworkModule2 module) {
        return (retrofit2.CallAdapter.Factory) Preconditions.checkNotNullFromProvides(module.createCallAdapterFactory());
    }
}
