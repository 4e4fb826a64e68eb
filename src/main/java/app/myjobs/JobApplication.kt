/*
 * Holds one job application: its application and video screening statuses plus two timestamps that
 * may be null.
 */
package app.myjobs

import com.dorvodex.android.ng.domain.ApplicationStatus
import java.time.Instant
import myjobs.VideoScreeningStatus

data class JobApplication (
    val jobId: String,
    val applicationStatus: ApplicationStatus,
    val videoScreeningStatus: VideoScreeningStatus,
    val createdAt: Instant?,
    val applyStatusUpdatedAt: Instant?
)
