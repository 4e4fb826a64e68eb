/*
 * Builds a Retrofit instance through NetworkModule2.createSecondaryRetrofitWithFactories, the same
 * module call FilterFlowModule uses.
 */
package app.di2;

import java.util.Map;

import app.network.NetworkConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public abstract class SessionFlowModule implements Factory {
    public static Retrofit provideSessionFlow(
            NetworkModule2 module,
            OkHttpClient client,
            NetworkConfig config,
            Map converter,
            Map adapter) {
        // This method takes config before the maps, but the call passes client, converter map,
        // adapter map, then config. Swapping the maps would mix up the converter and adapter
        // factories. Null throws NullPointerException.
        return (Retrofit) Preconditions
                .checkNotNullFromProvides(module.createSecondaryRetrofitWithFactories(
                        client,
                        converter,
                        adapter,
                        config));
    }
}
