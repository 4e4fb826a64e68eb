/*
 * Wraps the query attributes in the Gson-serialized "data" envelope of the batch count request.
 */
package com.dorvodex.android.features.recentsearches.data.network

import com.dorvodex.android.ng.network.models.DatumNoId
import com.google.gson.annotations.SerializedName

data class BatchJobCountRequestBody(
    @SerializedName("data")
    val data: DatumNoId<BatchJobCountRequestAttributes>
) {
    /**
     * Fills in the fixed type "BatchNewCountRequest", so callers only pass the attributes.
     */
    constructor(attributes: BatchJobCountRequestAttributes) : this(
        DatumNoId(
            "BatchNewCountRequest",
            attributes
        )
    )
}
