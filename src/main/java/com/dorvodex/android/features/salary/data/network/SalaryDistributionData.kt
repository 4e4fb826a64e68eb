/*
 * Serializable wrapper pairing a string id and type with its SalaryAttributes payload.
 */
package com.dorvodex.android.features.salary.data.network

import kotlinx.serialization.Serializable

@Serializable
data class SalaryDistributionData(
    val id: String,
    val type: String,
    val attributes: SalaryAttributes,
)
