/*
 * Declares Retrofit calls for identity and location lookups, each taking a full request URL from
 * the caller through @Url. Two POST calls send a body with fixed headers that name an
 * identity-service operation, one GetId and one GetCredentialsForIdentity. The place-details,
 * prediction and reverse-geocode calls carry access key, secret key, session token, region and
 * service as request headers. Defaults holds the helpers a Kotlin caller goes through when it
 * leaves out arguments that have default values.
 */
package location.aws;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Headers;
import retrofit2.http.Url;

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
        /**
         * Each bit of defaultMask marks one argument by position, counting from the first
         * parameter after locationApi: bit 32 replaces service with geo and bit 64 replaces
         * language with en. So mask 96 sets both, and mask 0 passes every value through. A
         * non-null handler throws.
         */
        public static Object getPlaceDetails$default(LocationApi locationApi, String url, String accessKey, String secretKey, String sessionToken, String region, String service, String language, Continuation continuation, int defaultMask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPlaceDetails");
            }
            if ((defaultMask & 32) != 0) {
                service = "geo";
            }
            return locationApi.getPlaceDetails(url, accessKey, secretKey, sessionToken, region, service, (defaultMask & 64) != 0 ? "en" : language, continuation);
        }

        /**
         * Only bit 32 is read here, so service alone can take a default; the request body and the
         * other arguments always pass through as given.
         */
        public static Object getPredictions$default(LocationApi locationApi, String url, String accessKey, String secretKey, String sessionToken, String region, String service, PredictionRequest predictionRequest, Continuation continuation, int defaultMask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPredictions");
            }
            if ((defaultMask & 32) != 0) {
                service = "geo";
            }
            return locationApi.getPredictions(url, accessKey, secretKey, sessionToken, region, service, predictionRequest, continuation);
        }

        /**
         * Same rule as getPredictions: bit 32 gives service the value geo, and every other bit is
         * ignored.
         */
        public static Object getReverseGeocode$default(LocationApi locationApi, String url, String accessKey, String secretKey, String sessionToken, String region, String service, ReverseGeocodeRequest reverseGeocodeRequest, Continuation continuation, int defaultMask, Object handler) {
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
     * x-amz-target picks the operation on the identity service, and Content-Type marks the body as
     * its JSON format.
     */
    @Headers({"Content-Type: application/x-amz-json-1.1", "x-amz-target: AWSCognitoIdentityService.GetCredentialsForIdentity"})
    @POST
    Object getCredentialsForIdentity(@Url String url, @Body IdentityIdRequest identityIdRequest, Continuation<? super SessionTokenResponse> continuation);

    @Headers({"Content-Type: application/x-amz-json-1.1", "x-amz-target: AWSCognitoIdentityService.GetId"})
    @POST
    Object getIdentityId(@Url String url, @Body IdentityPoolIdRequest identityPoolIdRequest, Continuation<? super IdentityResponse> continuation);

    @GET
    Object getPlaceDetails(@Url String url, @Header("AccessKey") String accessKey, @Header("SecretKey") String secretKey, @Header("SessionToken") String sessionToken, @Header("Region") String region, @Header("Service") String service, @Query("language") String language, Continuation<? super PlaceDetailsResponse> continuation);

    @POST
    Object getPredictions(@Url String url, @Header("AccessKey") String accessKey, @Header("SecretKey") String secretKey, @Header("SessionToken") String sessionToken, @Header("Region") String region, @Header("Service") String service, @Body PredictionRequest predictionRequest, Continuation<? super PredictionResponse> continuation);

    @POST
    Object getReverseGeocode(@Url String url, @Header("AccessKey") String accessKey, @Header("SecretKey") String secretKey, @Header("SessionToken") String sessionToken, @Header("Region") String region, @Header("Service") String service, @Body ReverseGeocodeRequest reverseGeocodeRequest, Continuation<? super ReverseGeocodeResponse> continuation);
}
