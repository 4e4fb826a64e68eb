/*
 * Creates the TrackingService from the given Retrofit through
 * ServiceModule.provideTrackingService. A null service is rejected with NullPointerException.
 */
package app.di2;

import app.tracking.TrackingService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class TrackingServiceModule implements Factory {
    public static TrackingService provideTrackingService(ServiceModule serviceModule, Retrofit retrofit) {
        return (TrackingService) Preconditions.checkNotNullFromProvides(serviceModule.provideTrackingService(retrofit));
    }
}
