/*
 * Wraps the HttpLoggingInterceptor.Logger into an Interceptor via
 * NetworkModule.provideLoggingInterceptor. The logger type matches what FilterModule provides.
 * Null is rejected.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public abstract class SearchFlowModule implements Factory {
    public static Interceptor provideSearchFlow(NetworkModule module, okhttp3.logging.HttpLoggingInterceptor.Logger builder) {
        return (Interceptor) Preconditions.checkNotNullFromProvides(module.provideLoggingInterceptor(builder));
    }
}
