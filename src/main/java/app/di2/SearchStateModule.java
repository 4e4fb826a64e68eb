/*
 * Builds the authenticated OkHttpClient through NetworkModule.provideAuthenticatedClient. It
 * combines an okhttp3.Authenticator, such as the one SearchParamsModule provides, with the
 * interceptor and authenticator maps.
 */
package app.di2;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public abstract class SearchStateModule implements Factory {
    public static OkHttpClient provideSearchState(
            NetworkModule module,
            okhttp3.Authenticator parameters,
            Map interceptors,
            Map authenticators) {
        // The Authenticator is passed first and the raw maps unchanged after it. A null client
        // throws NullPointerException.
        return (OkHttpClient) Preconditions
                .checkNotNullFromProvides(module.provideAuthenticatedClient(
                        parameters,
                        interceptors,
                        authenticators));
    }
}
