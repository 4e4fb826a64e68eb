/*
 * Retrofit API for one request: a JSON:API POST to jobs/batch_count with a siteId query and a
 * request body. The same request is exposed two ways: once as an RxJava Single and once as a
 * Kotlin suspend function.
 */
package com.dorvodex.android.features.recentsearches.data.network;

import kotlin.coroutines.Continuation;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BatchJobCountService {
    @POST("jobs/batch_count")
    @Headers(value = {"Content-Type: application/vnd.api+json"})
    Single<JobBatchCountResponseBody> getBatchJobCountDeprecated(@Query("siteId") String siteId, @Body BatchJobCountRequestBody body);

    /**
     * The Continuation parameter makes this a suspend call that Retrofit resumes with the parsed
     * response body.
     */
    @POST("jobs/batch_count")
    @Headers(value = {"Content-Type: application/vnd.api+json"})
    Object getBatchJobCount(@Query("siteId") String siteId, @Body BatchJobCountRequestBody body, Continuation<? super JobBatchCountResponseBody> continuation);
}
