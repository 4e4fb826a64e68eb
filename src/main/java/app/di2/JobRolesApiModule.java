/*
 * Provides JobRolesApi, obtained from ServiceModule.provideRolesService with the supplied
 * Retrofit. A null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import location.aws.JobRolesApi;
import retrofit2.Retrofit;

public abstract class JobRolesApiModule implements Factory {
    public static JobRolesApi provideJobRolesApi(ServiceModule serviceModule, Retrofit retrofit) {
        return (JobRolesApi) Preconditions.checkNotNullFromProvides(serviceModule.provideRolesService(retrofit));
    }
}
