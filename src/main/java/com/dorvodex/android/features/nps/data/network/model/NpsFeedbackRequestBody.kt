package com.dorvodex.android.features.nps.data.network.model

import com.dorvodex.android.ng.network.models.DatumNoId
import serialization.SerializedField

data class NpsFeedbackRequestBody(
    @SerializedField("data")
    val data: DatumNoId<Attributes>
) {
    /**
     * Wraps attributes with the fixed type "NpsFeedbackRequest", so callers never choose the type.
     */
    constructor(
        attributes: Attributes
    ) : this(
        data = DatumNoId(
            type = "NpsFeedbackRequest",
            attributes = attributes
        )
    )

    data class Attributes(
        @SerializedField("score")
        val score: Int,
        @SerializedField("feedback")
        val feedback: String,
        @SerializedField("npsName")
        val npsName: String?
    )

}
