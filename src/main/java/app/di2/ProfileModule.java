/*
 * Provides LocationApi, obtained from ServiceModule.provideAccountService with the supplied
 * Retrofit. A null result is rejected with NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import location.aws.LocationApi;
import retrofit2.Retrofit;

public abstract class ProfileModule implements Factory {
    public static LocationApi provideProfileRepository(ServiceModule serviceModule, Retrofit retrofit) {
        return (LocationApi) Preconditions.checkNotNullFromProvides(serviceModule.provideAccountService(retrofit));
    }
}
