/*
 * Holds one shown item: its job, its tracking params, where its view sat on screen and whether it
 * is a job or salary graph impression, with JOB as the default.
 */
package com.dorvodex.android.analytics.impression

import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.SourcePage

data class Impression(
    val page: SourcePage,
    val job: Job,
    val trackingParams: JobTrackingParams,
    val positionType: PositionType,
    val viewTop: Int,
    val viewHeight: Int,
    val type: ImpressionType = ImpressionType.JOB
) {

    val jobId: String
        get() = job.id
}
