/*
 * Creates the JobDetailService from the given Retrofit via ServiceModule.provideJobDetailService.
 * A null service throws NullPointerException rather than being injected.
 */
package app.di2;

import com.dorvodex.android.features.jobdetail.data.network.JobDetailService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class JobDetailModule implements Factory {
    public static JobDetailService provideJobDetailService(ServiceModule serviceModule, Retrofit retrofit) {
        return (JobDetailService) Preconditions.checkNotNullFromProvides(serviceModule.provideJobDetailService(retrofit));
    }
}
