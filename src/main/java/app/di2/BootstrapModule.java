/*
 * Creates the BootstrapService from the given Retrofit via ServiceModule.provideBootstrapService.
 * A null return is turned into NullPointerException at provision time.
 */
package app.di2;

import com.dorvodex.android.features.versioncheck.data.network.BootstrapService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class BootstrapModule implements Factory {
    public static BootstrapService provideBootstrapService(
            ServiceModule serviceModule,
            Retrofit retrofit) {
        return (BootstrapService) Preconditions.checkNotNullFromProvides(serviceModule.provideBootstrapService(retrofit));
    }
}
