/*
 * Models a search or feed response: a list of jobs, each with its own links, plus paging links and
 * meta for the whole result.
 */
package com.dorvodex.android.features.search.data.network

import com.dorvodex.android.ng.network.models.DatumWithLinks
import com.google.gson.annotations.SerializedName

data class JobSearchResponseBody(
    @field:SerializedName("data")
    var data: List<DatumWithLinks<JobAttributes, JobLinks>>,

    @field:SerializedName("links")
    var links: JobSearchLinks,

    @field:SerializedName("meta")
    var meta: JobSearchMeta,
)
