package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import network.interceptors.TokenRefreshAuthenticator;

public abstract class SearchParamsModule implements Factory {
    public static ql.b_2 provideSearchParams(
            NetworkModule module,
            TokenRefreshAuthenticator authenticator) {
        // Wraps the token refresh authenticator via the network module; a null result throws.
        return (ql.b_2) Preconditions.checkNotNullFromProvides(module.provideAuthenticator(authenticator));
    }
}
