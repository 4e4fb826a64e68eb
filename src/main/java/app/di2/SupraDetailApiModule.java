/*
 * Provides SupraDetailApi, obtained from ServiceModule.provideSupraDetailApi with the supplied
 * Retrofit. A null result throws NullPointerException.
 */
package app.di2;

import app.supra.SupraDetailApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class SupraDetailApiModule implements Factory {
    public static SupraDetailApi provideSupraDetailApi(ServiceModule module, Retrofit retrofit) {
        return (SupraDetailApi) Preconditions.checkNotNullFromProvides(module.provideSupraDetailApi(retrofit));
    }
}
