/*
 * Gson target for the batch count response, whose "data" envelope holds the counts attributes.
 */
package com.dorvodex.android.features.recentsearches.data.network

import com.dorvodex.android.ng.network.models.DatumNoId
import com.google.gson.annotations.SerializedName

data class JobBatchCountResponseBody(
    @SerializedName("data")
    var data: DatumNoId<JobBatchCountAttributes>
)
