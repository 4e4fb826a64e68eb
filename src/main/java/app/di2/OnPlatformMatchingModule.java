/*
 * Provides OnPlatformMatchingService, obtained from ServiceModule.provideSupraService with the
 * supplied Retrofit. A null result throws NullPointerException at provision time.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import myjobs.data.OnPlatformMatchingService;
import retrofit2.Retrofit;

public abstract class OnPlatformMatchingModule implements Factory {
    public static OnPlatformMatchingService provideOnPlatformMatchingService(ServiceModule serviceModule, Retrofit retrofit) {
        return (OnPlatformMatchingService) Preconditions.checkNotNullFromProvides(serviceModule.provideSupraService(retrofit));
    }
}
