/*
 * Creates the BatchJobCountService from the supplied Retrofit through
 * ServiceModule.provideBatchJobCountService. The service depends only on the Retrofit passed in,
 * and a null service throws NullPointerException.
 */
package app.di2;

import com.dorvodex.android.features.recentsearches.data.network.BatchJobCountService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class BatchJobCountModule implements Factory {
    public static BatchJobCountService provideBatchJobCountService(ServiceModule serviceModule, Retrofit retrofit) {
        return (BatchJobCountService) Preconditions.checkNotNullFromProvides(serviceModule.provideBatchJobCountService(retrofit));
    }
}
