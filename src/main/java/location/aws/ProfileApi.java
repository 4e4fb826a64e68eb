/*
 * Declares Retrofit calls for a user's profile and job applications: fetch and replace the
 * profile, upload a resume, submit an application, record that one has started, and list
 * applications. Each method suspends through its Continuation, and every path is fixed and
 * relative to the service base URL.
 */
package location.aws;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import retrofit2.Response;

import com.dorvodex.android.features.myprofile.data.model.ProfileUpdateRequest;
import com.dorvodex.android.features.myprofile.data.model.ProfileUpdateResponse;
import com.dorvodex.android.features.myprofile.data.model.ResumeUploadResponse;
import com.dorvodex.android.features.valdatia.data.model.ApplicationResponse;
import com.dorvodex.android.features.valdatia.data.model.ValdaTiaRequest;
import com.dorvodex.android.features.valdatia.data.model.ValdaTiaResponse;
import com.dorvodex.android.features.valdatia.data.model.ValdaTiaStartRequest;

import okhttp3.MultipartBody;

public interface ProfileApi {
    @POST("/job-application")
    Object applyForJob(@Body ValdaTiaRequest valdaTiaRequest, Continuation<? super ValdaTiaResponse> continuation);

    /**
     * The reply body is wrapped in Response, so the caller can check the status even though
     * there is no content.
     */
    @POST("/event/job-application-start")
    Object applyStart(@Body ValdaTiaStartRequest valdaTiaStartRequest, Continuation<? super Response<Unit>> continuation);

    @GET("/profile")
    Object fetchProfile(Continuation<? super ProfileUpdateResponse> continuation);

    @GET("/job-applications")
    Object getApplications(Continuation<? super ApplicationResponse> continuation);

    /**
     * Sends the whole request body with PUT, and the reply has the same type that fetchProfile
     * returns.
     */
    @PUT("/profile")
    Object updateProfile(@Body ProfileUpdateRequest profileUpdateRequest, Continuation<? super ProfileUpdateResponse> continuation);

    /**
     * A multipart request carrying the single part built by the caller, whose part name and
     * content type come from that part.
     */
    @Multipart
    @PUT("/profile-resume")
    Object uploadResume(@Part MultipartBody.Part resumePart, Continuation<? super ResumeUploadResponse> continuation);
}
