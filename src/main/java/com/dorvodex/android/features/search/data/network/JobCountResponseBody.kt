package com.dorvodex.android.features.search.data.network

import com.dorvodex.android.ng.network.models.Datum
import yd.c_2

/**
 * Count response wraps its attributes in a single Datum envelope.
 */
data class JobCountResponseBody(
    @field:c_2("data") var data: Datum<JobCountAttributes>,
)
