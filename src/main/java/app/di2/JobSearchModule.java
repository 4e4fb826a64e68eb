/*
 * Creates the JobSearchService from the supplied Retrofit through
 * ServiceModule.provideJobSearchService. A null return fails with NullPointerException at
 * provision time.
 */
package app.di2;

import com.dorvodex.android.features.search.data.network.JobSearchService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class JobSearchModule implements Factory {
    public static JobSearchService provideJobSearchService(
            ServiceModule serviceModule,
            Retrofit retrofit) {
        return (JobSearchService) Preconditions.checkNotNullFromProvides(serviceModule.provideJobSearchService(retrofit));
    }
}
