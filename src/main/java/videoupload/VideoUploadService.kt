/*
 * Retrofit declarations for the three calls of a video answer, used in order: fetch the link, PUT
 * the bytes, confirm.
 */
package videoupload

import com.dorvodex.android.features.video.data.model.ConfirmUploadSuccess
import com.dorvodex.android.features.video.data.model.UploadUrlResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The video screening endpoints: a signed link to put the recording to, the put itself, and the
 * confirmation that marks the answer submitted.
 */
interface VideoUploadService {
    /**
     * Returns the body directly, so a non-2xx answer throws HttpException from the suspend call.
     */
    @GET("jobs/{jobId}/video_screening/upload_url")
    suspend fun getUploadUrl(
        @Path("jobId") jobId: String,
        @Query("siteId") siteId: String,
        @Query("fileType") fileType: String,
    ): UploadUrlResponse

    @PUT
    suspend fun upload(@Url url: String, @Body body: RequestBody): Response<Unit>

    @POST("jobs/video_screening/confirm")
    suspend fun confirmUpload(@Body body: ConfirmUploadSuccess): Response<Unit>
}
