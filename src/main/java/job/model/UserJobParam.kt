/*
 * Records a user's state for one job, keyed by jobId: when they applied, whether the job is saved,
 * and its engagement, application and video screening statuses.
 */
package job.model

import com.dorvodex.android.ng.domain.ApplicationStatus
import com.dorvodex.android.ng.domain.UserEngagementState
import java.time.Instant
import myjobs.VideoScreeningStatus

/**
 * Statuses default to Unknown and timestamps to null, so only jobId must be given.
 */
data class UserJobParam(
    val jobId: String,
    val appliedAt: Instant? = null,
    val applyStatusUpdatedAt: Instant? = null,
    val isSaved: Boolean = false,
    val userEngagementState: UserEngagementState = UserEngagementState.Unknown,
    val applicationStatus: ApplicationStatus = ApplicationStatus.Unknown,
    val videoScreeningStatus: VideoScreeningStatus = VideoScreeningStatus.Unknown,
    val userEngagementStateUpdatedAt: Instant? = null,

    )
