/*
 * Provides an Interceptor made by NetworkModule.provideAppPreferencesInterceptor from the
 * SettingsStore. The store is forwarded as is, and a null interceptor is rejected.
 */
package app.di2;

import app.core.SettingsStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public abstract class CheckoutModule implements Factory {
    public static Interceptor provideCheckout(
            NetworkModule module,
            SettingsStore settings) {
        return (Interceptor) Preconditions.checkNotNullFromProvides(module.provideAppPreferencesInterceptor(settings));
    }
}
