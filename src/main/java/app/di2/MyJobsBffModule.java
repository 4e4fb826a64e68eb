/*
 * Creates the MyJobsBffService from the supplied Retrofit via
 * ServiceModule.provideMyJobsBffService. A null service throws NullPointerException instead of
 * being injected.
 */
package app.di2;

import com.dorvodex.android.features.myjobs.data.network.MyJobsBffService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class MyJobsBffModule implements Factory {
    public static MyJobsBffService provideMyJobsBffService(
            ServiceModule serviceModule,
            Retrofit retrofit) {
        return (MyJobsBffService) Preconditions.checkNotNullFromProvides(serviceModule.provideMyJobsBffService(retrofit));
    }
}
