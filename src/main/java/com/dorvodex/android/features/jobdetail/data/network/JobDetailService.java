package com.dorvodex.android.features.jobdetail.data.network;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.dorvodex.android.network.models.JobDetailResponse;

public interface JobDetailService {
   /**
    * The continuation parameter makes this a suspending call; jobId fills the {jobId} path
    * segment.
    */
   @GET("jobs/{jobId}")
   Object getJobDetail(@Path("jobId") String jobId, @Query("siteId") String siteId, @Query("keywords") String keywords, @Query("location") String location, kotlin.coroutines.Continuation<? super JobDetailResponse> continuation);
}
