package location.aws;

import coroutines.CoroutineContinuation;

import http.GetRequest;
import http.PathValue;

import com.dorvodex.android.features.myprofile.data.model.CountryFieldResponse;
import com.dorvodex.android.features.myprofile.data.model.JobRoleResponse;
import com.dorvodex.android.features.myprofile.data.model.RolesResponseItemResponse;

import java.util.List;

public interface JobRolesApi {
    @GetRequest("/iso-3166-country-list.json")
    Object getCountries(CoroutineContinuation<? super List<CountryFieldResponse>> continuation);

    @GetRequest("/industries-and-roles.json")
    Object getIndustriesAndRoles(CoroutineContinuation<? super List<RolesResponseItemResponse>> continuation);

    /**
     * The resource argument is placed in the path as given, so it names a file such as one of the
     * JSON lists above.
     */
    @GetRequest("/{resource}")
    Object getJobRoles(@PathValue("resource") String resource, CoroutineContinuation<? super List<JobRoleResponse>> continuation);
}
