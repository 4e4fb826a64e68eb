/*
 * Creates the RemoteService from the supplied Retrofit through ServiceModule.provideRemoteService.
 * A null return fails with NullPointerException.
 */
package app.di2;

import remote.RemoteService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class RemoteApiModule implements Factory {
    public static RemoteService provideRemoteApi(ServiceModule serviceModule, Retrofit retrofit) {
        return (RemoteService) Preconditions.checkNotNullFromProvides(serviceModule.provideRemoteService(retrofit));
    }
}
