package location.aws;

import core.EmptyResult;

import coroutines.CoroutineContinuation;

import http.BodyValue;
import http.GetRequest;
import http.MultipartRequest;
import http.PartValue;
import http.PostRequest;
import http.PutRequest;

import net.ApiResponse;

import com.dorvodex.android.features.myprofile.data.model.ProfileUpdateRequest;
import com.dorvodex.android.features.myprofile.data.model.ProfileUpdateResponse;
import com.dorvodex.android.features.myprofile.data.model.ResumeUploadResponse;
import com.dorvodex.android.features.valdatia.data.model.ApplicationResponse;
import com.dorvodex.android.features.valdatia.data.model.ValdaTiaRequest;
import com.dorvodex.android.features.valdatia.data.model.ValdaTiaResponse;
import com.dorvodex.android.features.valdatia.data.model.ValdaTiaStartRequest;

import transport.MultipartPayload;

/**
 * Paths are relative to the base URL the client is built with.
 */
public interface ProfileApi {
    @PostRequest("/job-application")
    Object applyForJob(@BodyValue ValdaTiaRequest valdaTiaRequest, CoroutineContinuation<? super ValdaTiaResponse> continuation);

    /**
     * The reply body is wrapped in ApiResponse, so the caller can check the status even though
     * there is no content.
     */
    @PostRequest("/event/job-application-start")
    Object applyStart(@BodyValue ValdaTiaStartRequest valdaTiaStartRequest, CoroutineContinuation<? super ApiResponse<EmptyResult>> continuation);

    @GetRequest("/profile")
    Object fetchProfile(CoroutineContinuation<? super ProfileUpdateResponse> continuation);

    @GetRequest("/job-applications")
    Object getApplications(CoroutineContinuation<? super ApplicationResponse> continuation);

    /**
     * The same path serves both reads and updates, and both give back a ProfileUpdateResponse.
     */
    @PutRequest("/profile")
    Object updateProfile(@BodyValue ProfileUpdateRequest profileUpdateRequest, CoroutineContinuation<? super ProfileUpdateResponse> continuation);

    /**
     * The resume goes up as one multipart part with PUT, not POST.
     */
    @MultipartRequest
    @PutRequest("/profile-resume")
    Object uploadResume(@PartValue MultipartPayload.Entry resumePart, CoroutineContinuation<? super ResumeUploadResponse> continuation);
}
