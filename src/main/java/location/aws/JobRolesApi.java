/*
 * Declares Retrofit GET calls, each a suspending method that takes a Continuation, for a country
 * list, a list of industries with their roles, and a job-role list. The first two use fixed paths,
 * while getJobRoles inserts the caller's resource name as the whole path.
 */
package location.aws;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;

import com.dorvodex.android.features.myprofile.data.model.CountryFieldResponse;
import com.dorvodex.android.features.myprofile.data.model.JobRoleResponse;
import com.dorvodex.android.features.myprofile.data.model.RolesResponseItemResponse;

import java.util.List;

public interface JobRolesApi {
    @GET("/iso-3166-country-list.json")
    Object getCountries(Continuation<? super List<CountryFieldResponse>> continuation);

    @GET("/industries-and-roles.json")
    Object getIndustriesAndRoles(Continuation<? super List<RolesResponseItemResponse>> continuation);

    @GET("/{resource}")
    Object getJobRoles(@Path("resource") String resource, Continuation<? super List<JobRoleResponse>> continuation);
}
