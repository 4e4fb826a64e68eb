/*
 * Turns Retrofit instances into typed API clients, with one provider per service interface. Most
 * services are built from the same retrofit argument, while the Supra matching, Supra, Supra
 * detail, profile and roles interfaces take their Retrofit under separate parameter names. Each
 * provider only calls create, so a service's base URL, client and converters are those of the
 * Retrofit passed in.
 */
package app.di2

import retrofit2.Retrofit
import me.AuthApi
import com.dorvodex.android.features.jobdetail.data.network.JobDetailService
import com.dorvodex.android.features.myjobs.data.network.MyJobsBffService
import com.dorvodex.android.features.myjobs.data.network.MyJobsService
import com.dorvodex.android.features.notifications.data.network.DeviceService
import com.dorvodex.android.features.nps.data.network.FeedbackService
import com.dorvodex.android.features.recentsearches.data.network.BatchJobCountService
import com.dorvodex.android.features.salary.data.network.SalaryGraphService
import com.dorvodex.android.features.quanoza.data.network.QuanoZaService
import com.dorvodex.android.features.search.data.network.AutocompleteService
import com.dorvodex.android.features.search.data.network.JobSearchService
import com.dorvodex.android.features.versioncheck.data.network.BootstrapService
import location.aws.JobRolesApi
import location.aws.LocationApi
import location.aws.ProfileApi
import myjobs.data.OnPlatformMatchingService
import remote.RemoteService
import app.searchalerts.SearchAlertService
import app.supra.SupraApi
import app.supra.SupraDetailApi
import app.tracking.TrackingService
import app.user.UserService

class ServiceModule {
    /**
     * create builds a proxy for the interface, and nothing is sent over the network until one of
     * its methods is called.
     */
    fun provideAccountService(retrofit: Retrofit): LocationApi = retrofit.create(LocationApi::class.java)

    fun provideTrackingService(retrofit: Retrofit): TrackingService = retrofit.create(TrackingService::class.java)

    fun provideMyJobsBffService(retrofit: Retrofit): MyJobsBffService = retrofit.create(MyJobsBffService::class.java)

    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    fun provideRemoteService(retrofit: Retrofit): RemoteService = retrofit.create(RemoteService::class.java)

    fun provideBatchJobCountService(retrofit: Retrofit): BatchJobCountService = retrofit.create(BatchJobCountService::class.java)

    fun provideBootstrapService(retrofit: Retrofit): BootstrapService = retrofit.create(BootstrapService::class.java)

    fun provideDeviceService(retrofit: Retrofit): DeviceService = retrofit.create(DeviceService::class.java)

    fun provideFeedbackService(retrofit: Retrofit): FeedbackService = retrofit.create(FeedbackService::class.java)

    fun provideQuanoZaService(retrofit: Retrofit): QuanoZaService = retrofit.create(QuanoZaService::class.java)

    fun provideJobDetailService(retrofit: Retrofit): JobDetailService = retrofit.create(JobDetailService::class.java)

    fun provideMyJobsService(retrofit: Retrofit): MyJobsService = retrofit.create(MyJobsService::class.java)

    /**
     * Takes supraRetrofit, so requests resolve against that instance's base URL.
     */
    fun provideSupraService(supraRetrofit: Retrofit): OnPlatformMatchingService = supraRetrofit.create(OnPlatformMatchingService::class.java)

    /**
     * Built from profileRetrofit, which no other provider here uses.
     */
    fun provideProfileService(profileRetrofit: Retrofit): ProfileApi = profileRetrofit.create(ProfileApi::class.java)

    /**
     * Built from rolesRetrofit, which is likewise used by no other provider in this class.
     */
    fun provideRolesService(rolesRetrofit: Retrofit): JobRolesApi = rolesRetrofit.create(JobRolesApi::class.java)

    fun provideSalaryGraphService(retrofit: Retrofit): SalaryGraphService = retrofit.create(SalaryGraphService::class.java)

    fun provideSearchAlertService(retrofit: Retrofit): SearchAlertService = retrofit.create(SearchAlertService::class.java)

    fun provideJobSearchService(retrofit: Retrofit): JobSearchService = retrofit.create(JobSearchService::class.java)

    fun provideAutocompleteService(retrofit: Retrofit): AutocompleteService = retrofit.create(AutocompleteService::class.java)

    fun provideSearchConfigService(retrofit: Retrofit): UserService = retrofit.create(UserService::class.java)

    fun provideSupraApi(supraRetrofit: Retrofit): SupraApi = supraRetrofit.create(SupraApi::class.java)

    /**
     * Shares supraRetrofit with the two Supra providers above, so all three use one base URL and
     * client.
     */
    fun provideSupraDetailApi(supraRetrofit: Retrofit): SupraDetailApi = supraRetrofit.create(SupraDetailApi::class.java)
}
