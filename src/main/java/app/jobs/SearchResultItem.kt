/*
 * Pairs a job from search results with its tracking parameters.
 */
package app.jobs

import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams

data class SearchResultItem(
    val resultJob: Job,
    val trackingParams: JobTrackingParams
)
