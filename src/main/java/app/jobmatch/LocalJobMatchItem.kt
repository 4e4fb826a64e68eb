package app.jobmatch

import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams

/**
 * A local job match item.
 *
 * @property job the job.
 * @property trackingParams the job tracking parameters.
 * @property searchParams the search parameters.
 */
data class LocalJobMatchItem(
    val job: Job,
    val trackingParams: JobTrackingParams,
    val searchParams: SearchParams,
)
