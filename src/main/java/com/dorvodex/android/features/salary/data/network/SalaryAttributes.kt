/*
 * Serializable salary range: Long minimum and maximum, the isSalaryMaxOpen flag, and a list of
 * SalarySubset entries.
 */
package com.dorvodex.android.features.salary.data.network

import kotlinx.serialization.Serializable

@Serializable
data class SalaryAttributes(
    val salaryMin: Long,
    val salaryMax: Long,
    val isSalaryMaxOpen: Boolean,
    val salaryDistribution: List<SalarySubset>,
)
