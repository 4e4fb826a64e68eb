/*
 * Serializable salary range with a currency string and Long minimum and maximum amounts.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.Serializable
import serializers.PeriodDataSerializer

@Serializable
data class SalaryData(
    val currency: String,
    val min: Long,
    val max: Long,
    @Serializable(with = PeriodDataSerializer::class)
    val period: PeriodData?
)
