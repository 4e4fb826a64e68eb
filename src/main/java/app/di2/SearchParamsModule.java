/*
 * Exposes the TokenRefreshAuthenticator as an okhttp3.Authenticator through
 * NetworkModule.provideAuthenticator. A null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import network.interceptors.TokenRefreshAuthenticator;

public abstract class SearchParamsModule implements Factory {
    public static okhttp3.Authenticator provideSearchParams(
            NetworkModule module,
            TokenRefreshAuthenticator authenticator) {
        return (okhttp3.Authenticator) Preconditions.checkNotNullFromProvides(module.provideAuthenticator(authenticator));
    }
}
