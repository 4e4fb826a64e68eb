/*
 * Provides ProfileApi, obtained from ServiceModule.provideProfileService with the given Retrofit.
 * A null value throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import location.aws.ProfileApi;
import retrofit2.Retrofit;

public abstract class ProfileApiModule implements Factory {
    public static ProfileApi provideProfileApi(ServiceModule serviceModule, Retrofit retrofit) {
        return (ProfileApi) Preconditions.checkNotNullFromProvides(serviceModule.provideProfileService(retrofit));
    }
}
