package location.aws;

import coroutines.CoroutineContinuation;

import http.BodyValue;
import http.GetRequest;
import http.HeaderValue;
import http.PostRequest;
import http.QueryValue;
import http.StaticHeaders;
import http.UrlValue;

import com.dorvodex.android.features.myprofile.data.model.aws.IdentityIdRequest;
import com.dorvodex.android.features.myprofile.data.model.aws.IdentityPoolIdRequest;
import com.dorvodex.android.features.myprofile.data.model.aws.IdentityResponse;
import com.dorvodex.android.features.myprofile.data.model.aws.PlaceDetailsResponse;
import com.dorvodex.android.features.myprofile.data.model.aws.PredictionRequest;
import com.dorvodex.android.features.myprofile.data.model.aws.PredictionResponse;
import com.dorvodex.android.features.myprofile.data.model.aws.ReverseGeocodeRequest;
import com.dorvodex.android.features.myprofile.data.model.aws.ReverseGeocodeResponse;
import com.dorvodex.android.features.myprofile.data.model.aws.SessionTokenResponse;

public interface LocationApi {

    // Bits of defaultMask select which arguments take their default values.
    abstract class Defaults {
        public static Object getPlaceDetails$default(LocationApi locationApi, String url, String accessKey, String secretKey, String sessionToken, String region, String service, String language, CoroutineContinuation continuation, int defaultMask, Object handler) {
            // A non-null handler means a super call, which cannot take default arguments, so it is
            // refused.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPlaceDetails");
            }
            if ((defaultMask & 32) != 0) {
                service = "geo";
            }
            return locationApi.getPlaceDetails(url, accessKey, secretKey, sessionToken, region, service, (defaultMask & 64) != 0 ? "en" : language, continuation);
        }

        public static Object getPredictions$default(LocationApi locationApi, String url, String accessKey, String secretKey, String sessionToken, String region, String service, PredictionRequest predictionRequest, CoroutineContinuation continuation, int defaultMask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPredictions");
            }
            if ((defaultMask & 32) != 0) {
                service = "geo";
            }
            // Only the service default applies here; the request body is always passed as given.
            return locationApi.getPredictions(url, accessKey, secretKey, sessionToken, region, service, predictionRequest, continuation);
        }

        public static Object getReverseGeocode$default(LocationApi locationApi, String url, String accessKey, String secretKey, String sessionToken, String region, String service, ReverseGeocodeRequest reverseGeocodeRequest, CoroutineContinuation continuation, int defaultMask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getReverseGeocode");
            }
            if ((defaultMask & 32) != 0) {
                service = "geo";
            }
            return locationApi.getReverseGeocode(url, accessKey, secretKey, sessionToken, region, service, reverseGeocodeRequest, continuation);
        }
    }

    /**
     * Cognitoʼs JSON protocol chooses the operation from the x-amz-target header, so both calls
     * post to the same kind of URL and differ only in that header.
     */
    @StaticHeaders({"Content-Type: application/x-amz-json-1.1", "x-amz-target: AWSCognitoIdentityService.GetCredentialsForIdentity"})
    @PostRequest
    Object getCredentialsForIdentity(@UrlValue String url, @BodyValue IdentityIdRequest identityIdRequest, CoroutineContinuation<? super SessionTokenResponse> continuation);

    @StaticHeaders({"Content-Type: application/x-amz-json-1.1", "x-amz-target: AWSCognitoIdentityService.GetId"})
    @PostRequest
    Object getIdentityId(@UrlValue String url, @BodyValue IdentityPoolIdRequest identityPoolIdRequest, CoroutineContinuation<? super IdentityResponse> continuation);

    /**
     * Credentials and the session token travel as plain headers and are sent to whatever URL the
     * caller passes.
     */
    @GetRequest
    Object getPlaceDetails(@UrlValue String url, @HeaderValue("AccessKey") String accessKey, @HeaderValue("SecretKey") String secretKey, @HeaderValue("SessionToken") String sessionToken, @HeaderValue("Region") String region, @HeaderValue("Service") String service, @QueryValue("language") String language, CoroutineContinuation<? super PlaceDetailsResponse> continuation);

    /**
     * Predictions and reverse geocode send their input as a body, while place details is a GET
     * whose only query parameter is language.
     */
    @PostRequest
    Object getPredictions(@UrlValue String url, @HeaderValue("AccessKey") String accessKey, @HeaderValue("SecretKey") String secretKey, @HeaderValue("SessionToken") String sessionToken, @HeaderValue("Region") String region, @HeaderValue("Service") String service, @BodyValue PredictionRequest predictionRequest, CoroutineContinuation<? super PredictionResponse> continuation);

    @PostRequest
    Object getReverseGeocode(@UrlValue String url, @HeaderValue("AccessKey") String accessKey, @HeaderValue("SecretKey") String secretKey, @HeaderValue("SessionToken") String sessionToken, @HeaderValue("Region") String region, @HeaderValue("Service") String service, @BodyValue ReverseGeocodeRequest reverseGeocodeRequest, CoroutineContinuation<? super ReverseGeocodeResponse> continuation);
}
