/*
 * Builds a Retrofit instance through NetworkModule2.createSecondaryRetrofitWithFactories. It uses
 * maps of converter and call-adapter factories instead of a Json serializer.
 */
package app.di2;

import java.util.Map;

import app.network.NetworkConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public abstract class FilterFlowModule implements Factory {
    public static Retrofit provideFilterFlow(
            NetworkModule2 module,
            OkHttpClient client,
            Map converter,
            Map adapter,
            NetworkConfig config) {
        // The argument order differs from this method's parameters: client, converter map, adapter
        // map, then config. A null Retrofit throws NullPointerException.
        return (Retrofit) Preconditions
                .checkNotNullFromProvides(module.createSecondaryRetrofitWithFactories(
                        client,
                        converter,
                        adapter,
                        config));
    }
}
