/*
 * Provides SupraApi, obtained from ServiceModule.provideSupraApi with the given Retrofit. A null
 * value fails with NullPointerException at provision time.
 */
package app.di2;

import app.supra.SupraApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class SupraApiModule implements Factory {
    public static SupraApi provideSupraApi(ServiceModule module,
                                               Retrofit retrofit) {
        return (SupraApi) Preconditions.checkNotNullFromProvides(module.provideSupraApi(retrofit));
    }
}
