/*
 * Builds an OkHttpClient through NetworkModule.provideHttpClient from interceptor and
 * authenticator maps plus a SigV4Interceptor.
 */
package app.di2;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import location.aws.SigV4Interceptor;
import okhttp3.OkHttpClient;

public abstract class CartModule implements Factory {
    public static OkHttpClient provideCart(
            NetworkModule module,
            Map defaultInterceptors,
            Map defaultAuthenticators,
            SigV4Interceptor sigV4Interceptor) {
        // The raw maps are passed through untouched, so their contents must match what
        // provideHttpClient expects. A null client throws NullPointerException.
        return (OkHttpClient) Preconditions
                .checkNotNullFromProvides(module.provideHttpClient(
                        defaultInterceptors,
                        defaultAuthenticators,
                        sigV4Interceptor));
    }
}
