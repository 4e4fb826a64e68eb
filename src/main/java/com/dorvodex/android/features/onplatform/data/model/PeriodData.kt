/*
 * Pay periods as a serializable enum whose default serialization maps each constant to its
 * lowercase SerialName string.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PeriodData {
    @SerialName("annual")
    ANNUAL,

    @SerialName("daily")
    DAILY,

    @SerialName("hourly")
    HOURLY,

    @SerialName("monthly")
    MONTHLY,

    @SerialName("weekly")
    WEEKLY
}
