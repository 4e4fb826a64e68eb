/*
 * Wraps the count attributes in a Datum under the response's data key.
 */
package com.dorvodex.android.features.search.data.network

import com.dorvodex.android.ng.network.models.Datum
import com.google.gson.annotations.SerializedName

data class JobCountResponseBody(
    @field:SerializedName("data") var data: Datum<JobCountAttributes>,
)
