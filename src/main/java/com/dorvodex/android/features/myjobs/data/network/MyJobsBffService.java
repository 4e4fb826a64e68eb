/*
 * Declares a Retrofit GET, written as a Kotlin suspend call through its trailing Continuation,
 * that fetches job applications for one site as a MyJobsResponseBody.
 */
package com.dorvodex.android.features.myjobs.data.network;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * This interface handles My-Jobs BFF API calls.
 */
public interface MyJobsBffService {

    @GET(value = "bff/v1/job-applications")
    Object getAppliedJobs(
            @Query("siteId") String siteId,
            Continuation<? super MyJobsResponseBody> continuation
    );

}
