/*
 * Wraps NPS feedback attributes in a DatumNoId envelope whose type is always "NpsFeedbackRequest".
 * Gson serializes each field under its annotated name.
 */
package com.dorvodex.android.features.nps.data.network.model

import com.dorvodex.android.ng.network.models.DatumNoId
import com.google.gson.annotations.SerializedName

data class NpsFeedbackRequestBody(
    @SerializedName("data")
    val data: DatumNoId<Attributes>
) {
    constructor(
        attributes: Attributes
    ) : this(
        data = DatumNoId(
            type = "NpsFeedbackRequest",
            attributes = attributes
        )
    )

    data class Attributes(
        @SerializedName("score")
        val score: Int,
        @SerializedName("feedback")
        val feedback: String,
        @SerializedName("npsName")
        val npsName: String?
    )

}
