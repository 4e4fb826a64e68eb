/*
 * Serializable wrapper nesting one required SalaryRequest under the request key.
 */
package com.dorvodex.android.features.salary.data.network

import kotlinx.serialization.Serializable

@Serializable
data class SalaryMeta(
    val request: SalaryRequest,
)
