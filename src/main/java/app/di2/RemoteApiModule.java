package app.di2;

import app.remote.RemoteApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class RemoteApiModule implements Factory {
    public static RemoteApi provideRemoteApi(ServiceModule serviceModule, Retrofit retrofit) {
        // Creates the remote API from the given Retrofit; a null result throws.
        return (RemoteApi) Preconditions.checkNotNullFromProvides(serviceModule.provideRemoteApi(retrofit));
    }
}
