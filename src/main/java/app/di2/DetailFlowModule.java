/*
 * Builds a Retrofit instance with NetworkModule2.createQuaternaryRetrofit from the Json
 * serializer, an OkHttpClient and the NetworkConfig.
 */
package app.di2;

import app.network.NetworkConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public abstract class DetailFlowModule implements Factory {
    public static Retrofit provideDetailFlow(
            NetworkModule2 module,
            kotlinx.serialization.json.Json json,
            OkHttpClient client,
            NetworkConfig config) {
        // The three inputs go through in parameter order. A null Retrofit throws
        // NullPointerException.
        return (Retrofit) Preconditions.checkNotNullFromProvides(module.createQuaternaryRetrofit(json, client, config));
    }
}
