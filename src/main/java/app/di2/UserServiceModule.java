/*
 * Provides UserService, obtained from ServiceModule.provideSearchConfigService with the supplied
 * Retrofit. A null result throws NullPointerException.
 */
package app.di2;

import app.user.UserService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class UserServiceModule implements Factory {
    public static UserService provideUserService(ServiceModule serviceModule, Retrofit retrofit) {
        return (UserService) Preconditions.checkNotNullFromProvides(serviceModule.provideSearchConfigService(retrofit));
    }
}
