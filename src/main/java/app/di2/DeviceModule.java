/*
 * Creates the DeviceService from the given Retrofit via ServiceModule.provideDeviceService. A null
 * service fails with NullPointerException when provided.
 */
package app.di2;

import com.dorvodex.android.features.notifications.data.network.DeviceService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class DeviceModule implements Factory {
    public static DeviceService provideDeviceService(ServiceModule serviceModule, Retrofit retrofit) {
        return (DeviceService) Preconditions.checkNotNullFromProvides(serviceModule.provideDeviceService(retrofit));
    }
}
