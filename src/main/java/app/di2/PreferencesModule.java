/*
 * Builds an OkHttpClient through NetworkModule.provideUnauthenticatedClient from interceptor and
 * authenticator maps only. No separate Authenticator object is passed, and null is rejected.
 */
package app.di2;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public abstract class PreferencesModule implements Factory {
    public static OkHttpClient providePreferences(
            NetworkModule module,
            Map interceptors,
            Map authenticator) {
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(module.provideUnauthenticatedClient(interceptors, authenticator));
    }
}
