/*
 * Declares the Retrofit call that loads a single job's details.
 */
package com.dorvodex.android.features.jobdetail.data.network

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import com.dorvodex.android.network.models.JobDetailResponse

/**
 * keywords and location may be null; Retrofit leaves a null query parameter out of the request
 * URL.
 */
interface JobDetailService {
   /**
    * A suspending call; jobId fills the {jobId} path segment.
    */
   @GET("jobs/{jobId}")
   suspend fun getJobDetail(@Path("jobId") jobId: String, @Query("siteId") siteId: String, @Query("keywords") keywords: String?, @Query("location") location: String?): JobDetailResponse
}
