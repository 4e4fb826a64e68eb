/*
 * Provides an OkHttp Interceptor from NetworkModule.provideMonitoringInterceptor. The Application
 * is only forwarded, and a null interceptor is rejected with NullPointerException.
 */
package app.di2;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public abstract class ApplicationCoreModule implements Factory {
    public static Interceptor provideApplicationCore(
            NetworkModule module,
            Application context) {
        return (Interceptor) Preconditions.checkNotNullFromProvides(module.provideMonitoringInterceptor(context));
    }
}
