/*
 * Creates the QuanoZaService from the given Retrofit via ServiceModule.provideQuanoZaService. A
 * null service throws NullPointerException instead of being injected.
 */
package app.di2;

import com.dorvodex.android.features.quanoza.data.network.QuanoZaService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class QuanoZaModule implements Factory {
    public static QuanoZaService provideQuanoZaService(ServiceModule serviceModule, Retrofit retrofit) {
        return (QuanoZaService) Preconditions.checkNotNullFromProvides(serviceModule.provideQuanoZaService(retrofit));
    }
}
