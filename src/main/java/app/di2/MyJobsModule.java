/*
 * Creates the MyJobsService from the given Retrofit through ServiceModule.provideMyJobsService. A
 * null return fails with NullPointerException.
 */
package app.di2;

import com.dorvodex.android.features.myjobs.data.network.MyJobsService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class MyJobsModule implements Factory {
    public static MyJobsService provideMyJobsService(ServiceModule serviceModule, Retrofit retrofit) {
        return (MyJobsService) Preconditions.checkNotNullFromProvides(serviceModule.provideMyJobsService(retrofit));
    }
}
