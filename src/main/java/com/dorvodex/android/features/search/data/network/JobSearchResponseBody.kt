package com.dorvodex.android.features.search.data.network

import com.dorvodex.android.ng.network.models.DatumWithLinks
import yd.c_2

/**
 * One search page: job entries with links, paging links and meta.
 */
data class JobSearchResponseBody(
    @field:c_2("data")
    var data: List<DatumWithLinks<JobAttributes, JobLinks>>,

    @field:c_2("links")
    var links: JobSearchLinks,

    @field:c_2("meta")
    var meta: JobSearchMeta,
)
