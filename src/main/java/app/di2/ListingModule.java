/*
 * Provides an Interceptor from NetworkModule.provideTracingInterceptor, built from the
 * NetworkConfig and a Datadog TracedRequestListener.
 */
package app.di2;

import app.network.NetworkConfig;
import com.datadog.android.okhttp.trace.TracedRequestListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public abstract class ListingModule implements Factory {
    public static Interceptor provideListing(
            NetworkModule module,
            NetworkConfig config,
            TracedRequestListener state) {
        // Config comes first and the listener second, as the module call expects. A null
        // interceptor throws NullPointerException.
        return (Interceptor) Preconditions.checkNotNullFromProvides(module.provideTracingInterceptor(config, state));
    }
}
