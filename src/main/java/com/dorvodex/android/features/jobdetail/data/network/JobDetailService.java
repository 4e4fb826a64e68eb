package com.dorvodex.android.features.jobdetail.data.network;

import Xl.f_2;
import Xl.s_2;
import Xl.t_2;

import com.dorvodex.android.network.models.JobDetailResponse;

public interface JobDetailService {
   /**
    * The continuation parameter makes this a suspending call; jobId fills the {jobId} path
    * segment.
    */
   @f_2("jobs/{jobId}")
   Object getJobDetail(@s_2("jobId") String jobId, @t_2("siteId") String siteId, @t_2("keywords") String keywords, @t_2("location") String location, Bk.f_2<? super JobDetailResponse> continuation);
}
