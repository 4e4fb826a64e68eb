/*
 * Provides AuthApi, obtained from ServiceModule.provideAuthApi with the given Retrofit. A null
 * value throws NullPointerException.
 */
package app.di2;

import me.AuthApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class MeRepositoryModule implements Factory {
    public static AuthApi provideMeRepository(ServiceModule serviceModule, Retrofit retrofit) {
        return (AuthApi) Preconditions.checkNotNullFromProvides(serviceModule.provideAuthApi(retrofit));
    }
}
