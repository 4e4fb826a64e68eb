/*
 * Declares the Retrofit endpoints for saved jobs, job lookups and job applications. Most
 * operations come in two forms: an RxJava form returning Single or Completable, and a form whose
 * trailing Continuation makes it a Kotlin suspend call. Listing and saving share the
 * users/{userId}/saved_jobs path and differ only by HTTP method. Saving passes jobId as a query
 * parameter, while deleting puts it in the path.
 */
package com.dorvodex.android.features.myjobs.data.network;

import kotlin.coroutines.Continuation;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface handles My-Jobs API calls.
 */
public interface MyJobsService {

    /**
     * HTTP failures reach the subscriber as RxJava error signals. A null userId makes Retrofit
     * reject the request while building it, because path values must not be null.
     */
    @GET(value = "users/{userId}/saved_jobs")
    Single<MyJobsResponseBody> getSavedJobsDeprecated(
            @Path("userId") String userId,
            @Query("siteId") String siteId
    );

    @GET(value = "users/{userId}/saved_jobs")
    Object getSavedJobs(
            @Path("userId") String userId,
            @Query("siteId") String siteId,
            Continuation<? super MyJobsResponseBody> continuation
    );

    /**
     * jobIds is sent as one query value, so several ids must already be joined into that single
     * string by the caller.
     */
    @GET(value = "jobs")
    Object getJobs(
            @Query("siteId") String siteId,
            @Query("jobIds") String jobIds,
            Continuation<? super MyJobsResponseBody> continuation
    );

    @POST(value = "users/{userId}/saved_jobs")
    Completable saveJobDeprecated(
            @Path("userId") String userId,
            @Query("siteId") String siteId,
            @Query("jobId") String jobId,
            @Query("searchId") String searchId
    );

    /**
     * Wrapping the result in Response<Void> keeps HTTP error statuses from throwing, so callers
     * must check isSuccessful themselves. A null searchId is simply left out of the query.
     */
    @POST(value = "users/{userId}/saved_jobs")
    Object saveJob(
            @Path("userId") String userId,
            @Query("siteId") String siteId,
            @Query("jobId") String jobId,
            @Query("searchId") String searchId,
            Continuation<? super Response<Void>> continuation
    );

    @DELETE(value = "users/{userId}/saved_jobs/{jobId}")
    Completable deleteJobDeprecated(
            @Path("userId") String userId,
            @Path("jobId") String jobId,
            @Query("siteId") String siteId,
            @Query("searchId") String searchId
    );

    @DELETE(value = "users/{userId}/saved_jobs/{jobId}")
    Object deleteJob(
            @Path("userId") String userId,
            @Path("jobId") String jobId,
            @Query("siteId") String siteId,
            @Query("searchId") String searchId,
            Continuation<? super Response<Void>> continuation
    );

    @POST(value = "users/{userId}/job_applications")
    Completable applyForJob(
            @Path("userId") String userId,
            @Query("siteId") String siteId,
            @Query("jobId") String jobId,
            @Query("sourcePage") String sourcePage
    );
}
