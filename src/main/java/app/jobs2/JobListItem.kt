/*
 * Pairs a job with the tracking and search parameters it was listed under.
 */
package app.jobs2

import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams

data class JobListItem(
    val job: Job,
    val trackingParams: JobTrackingParams,
    val searchParams: SearchParams,
)
