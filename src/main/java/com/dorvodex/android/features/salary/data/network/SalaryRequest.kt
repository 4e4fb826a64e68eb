/*
 * Serializable record of five non-null strings; decoding fails on missing keys since none have
 * defaults.
 */
package com.dorvodex.android.features.salary.data.network

import kotlinx.serialization.Serializable

@Serializable
data class SalaryRequest(
    val country: String,
    val roleTitle: String,
    val location: String,
    val workType: String,
    val salaryType: String,
)
