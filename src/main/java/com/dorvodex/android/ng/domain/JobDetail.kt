/*
 * Pairs a job with its related searches; from builds one whose related list is empty.
 */
package com.dorvodex.android.ng.domain

import com.dorvodex.android.features.common.domain.model.SearchParams

data class JobDetail(
    val job: Job,
    val relatedSearches: List<@JvmSuppressWildcards SearchParams> = emptyList(),
) {
    companion object {
        fun from(job: Job) = JobDetail(job)
    }
}
