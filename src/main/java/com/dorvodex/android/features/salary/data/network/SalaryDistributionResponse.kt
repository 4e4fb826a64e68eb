/*
 * Top-level serializable shape: one SalaryDistributionData object plus a SalaryMeta, with no list
 * of records.
 */
package com.dorvodex.android.features.salary.data.network

import kotlinx.serialization.Serializable

@Serializable
data class SalaryDistributionResponse(
    val data: SalaryDistributionData,
    val meta: SalaryMeta,
)
