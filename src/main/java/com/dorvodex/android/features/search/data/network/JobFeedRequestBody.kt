/*
 * Builds the JSON body for the feed POST by nesting the attributes inside a DatumNoId.
 */
package com.dorvodex.android.features.search.data.network

import com.dorvodex.android.ng.network.models.DatumNoId
import com.google.gson.annotations.SerializedName

data class JobFeedRequestBody(
    @field:SerializedName("data") val data: DatumNoId<JobFeedRequestAttributes>,
) {
    /**
     * Fills in the fixed FeedRequest type, so callers only supply the attributes.
     */
    constructor(attributes: JobFeedRequestAttributes) : this(
        DatumNoId(
            type = "FeedRequest",
            attributes = attributes,
        )
    )
}
