/*
 * Provides the HttpLoggingInterceptor.Logger from NetworkModule.provideLogger. A null logger fails
 * with NullPointerException at provision time.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FilterModule implements Factory {
    public static okhttp3.logging.HttpLoggingInterceptor.Logger provideFilter(NetworkModule module) {
        return (okhttp3.logging.HttpLoggingInterceptor.Logger) Preconditions.checkNotNullFromProvides(module.provideLogger());
    }
}
