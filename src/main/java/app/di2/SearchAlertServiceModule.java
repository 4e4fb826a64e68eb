/*
 * Creates the SearchAlertService from the supplied Retrofit through
 * ServiceModule.provideSearchAlertService. A null return fails with NullPointerException at
 * provision time.
 */
package app.di2;

import app.searchalerts.SearchAlertService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class SearchAlertServiceModule implements Factory {
    public static SearchAlertService provideSearchAlertService(ServiceModule serviceModule,  Retrofit retrofit) {
        return (SearchAlertService) Preconditions.checkNotNullFromProvides(serviceModule.provideSearchAlertService(retrofit));
    }
}
