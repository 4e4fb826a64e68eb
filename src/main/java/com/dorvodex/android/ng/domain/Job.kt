/*
 * Wraps a job's content and per-user parameters with the action used to show its details. For deep
 * links it builds a stub holding only id and title, paired with tracking parameters. It also
 * checks whether the user applied within the last day.
 */
package com.dorvodex.android.ng.domain

import java.time.Instant
import java.time.temporal.ChronoUnit
import job.model.JobContent
import job.model.UserJobParam

data class Job(
    val content: JobContent,
    val userParam: UserJobParam,
    val defaultAction: ShowJobDetailActions = ShowJobDetailActions.OpenJobDetailActivity,
) {
    val id get() = content.id

    companion object {
        /**
         * The stub leaves the other content and user fields at their defaults, with jobId as the
         * only shared key.
         */
        fun createDeepLinkStub(
            jobId: String,
            siteId: String,
            jobTitle: String,
            sourcePage: SourcePage,
            keywords: String?,
            location: String?,
            abExperiments: Set<String>
        ): Pair<Job, JobTrackingParams> =
            Job(
                content = JobContent(id = jobId, title = jobTitle),
                userParam = UserJobParam(jobId = jobId)
            ) to JobTrackingParams.createForDeepLink(
                siteId,
                sourcePage,
                keywords,
                location,
                abExperiments
            )
    }
}

/**
 * A null appliedAt gives false. Example: applied 10 hours ago is after now minus 24 hours, so the
 * result is true.
 */
fun Job.isAppliedBefore24Hours(): Boolean =
    userParam.appliedAt?.isAfter(Instant.now().minus(24, ChronoUnit.HOURS)) ?: false
