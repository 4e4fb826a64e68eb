/*
 * Provides a Hubble instance created by AnalyticsModule2.provideAnalyticsClient from the
 * Application. A null result throws NullPointerException.
 */
package app.di2;

import android.app.Application;

import app.hubble.di.Hubble;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ImageLoaderModule implements Factory {
    public static Hubble provideImageLoader(AnalyticsModule2 module, Application application) {
        return (Hubble) Preconditions.checkNotNullFromProvides(module.provideAnalyticsClient(application));
    }
}
