/*
 * Builds a Retrofit instance through NetworkModule2.createPrimaryRetrofit from the Json
 * serializer, an OkHttpClient and the NetworkConfig.
 */
package app.di2;

import app.network.NetworkConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public abstract class ProfileFlowModule implements Factory {
    public static Retrofit provideProfileFlow(
            NetworkModule2 module,
            kotlinx.serialization.json.Json json,
            OkHttpClient client,
            NetworkConfig config) {
        // The inputs pass through in parameter order. A null Retrofit fails with
        // NullPointerException.
        return (Retrofit) Preconditions
                .checkNotNullFromProvides(module.createPrimaryRetrofit(json, client, config));
    }
}
