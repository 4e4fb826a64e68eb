/*
 * Gson model for the my-jobs response, where the "data" key holds a list of items, each pairing
 * job attributes with job links.
 */
package com.dorvodex.android.features.myjobs.data.network

import com.google.gson.annotations.SerializedName
import com.dorvodex.android.features.search.data.network.JobAttributes
import com.dorvodex.android.features.search.data.network.JobLinks
import com.dorvodex.android.ng.network.models.DatumWithLinks

data class MyJobsResponseBody(
    @SerializedName("data")
    var data: List<DatumWithLinks<JobAttributes, JobLinks>>
)
