/*
 * Builds the Gson body for an impression upload: a list of typed data entries under "data" and one
 * shared ImpressionMeta under "meta".
 */
package com.dorvodex.android.ng.network.analytica.models

import com.google.gson.annotations.SerializedName
import com.dorvodex.android.ng.network.models.Datum

/**
 * The secondary constructor gives every entry the same impressionType. Ids restart at "0" in each
 * request, so three impressions get "0", "1" and "2". An empty list yields an empty "data" array.
 */
data class AnalyticaImpressionRequestBody(
    @SerializedName("data") private val data: List<Datum<ImpressionAttributes>>,
    @SerializedName("meta") private val meta: ImpressionMeta) {

    // Each impression becomes a datum whose id is its position in the list
    constructor(meta: ImpressionMeta, data: List<ImpressionAttributes>, impressionType: String)
        : this(data = data.mapIndexed { index, impressionAttributes -> Datum(
            type = impressionType,
            id = index.toString(),
            attributes = impressionAttributes) },
        meta = meta)
}
