/*
 * Creates the SalaryGraphService from the given Retrofit via
 * ServiceModule.provideSalaryGraphService. A null service fails with NullPointerException instead
 * of being injected.
 */
package app.di2;

import com.dorvodex.android.features.salary.data.network.SalaryGraphService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class SalaryGraphModule implements Factory {
    public static SalaryGraphService provideSalaryGraphService(
            ServiceModule serviceModule,
            Retrofit retrofit) {
        return (SalaryGraphService) Preconditions.checkNotNullFromProvides(serviceModule.provideSalaryGraphService(retrofit));
    }
}
