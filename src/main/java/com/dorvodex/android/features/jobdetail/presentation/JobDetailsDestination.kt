/*
 * Serializable navigation destinations for the job details feature, each a singleton object
 * carrying a fixed route string.
 */
package com.dorvodex.android.features.jobdetail.presentation

import kotlinx.serialization.Serializable

@Serializable
sealed class JobDetailsDestination(val route: String) {
    @Serializable
    object JobDetails : JobDetailsDestination("job_details")

    @Serializable
    object AggregatedFeedback : JobDetailsDestination("aggregated_feedback")
}
