/*
 * Turns a network response of the user's jobs into domain Job objects, each pairing the listing's
 * content with the user's own state for that job. Missing values fall back to empty strings, false
 * or an Unknown status. Date strings go through DateParser, and status and badge strings are
 * looked up in StatusMappings tables. The class holds no state, so one instance can be shared.
 */
package myjobs

import dates.DateParser
import mapping.StatusMappings
import com.dorvodex.android.features.myjobs.data.network.MyJobsResponseBody
import com.dorvodex.android.ng.domain.ApplicationStatus
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.UserEngagementState
import job.model.JobContent
import job.model.Salary
import job.model.UserJobParam

class MyJobsMapper {
    /**
     * Produces one Job per entry in response.data, in the same order, so an empty data list gives
     * an empty result.
     */
    fun toJobs(response: MyJobsResponseBody): List<Job> =
        response.data
            .map { data ->
                val attributes = data.attributes
                // data.id is used both as the content id and as the user param jobId, which keeps
                // the two halves of a Job linked. Work types are joined with the default ", "
                // separator, so names "Full time" and "Contract" become "Full time, Contract", and
                // a null list becomes "". A prompt badge with no table entry maps to null, while
                // an unmatched engagement or application status maps to its Unknown value. Each
                // date is parsed only when its string is non-null.
                Job(
                    content = JobContent(
                        id = data.id,
                        title = attributes.title.orEmpty(),
                        employer = attributes.employer?.name.orEmpty(),
                        location = attributes.location?.name.orEmpty(),
                        countryCode = attributes.location?.countryCode.orEmpty(),
                        abstractText = attributes.abstract.orEmpty(),
                        fullDescription = attributes.content,
                        shareLink = data.links.share.orEmpty(),
                        salary = attributes.formattedSalary?.let { Salary.Formatted(it) },
                        listedDate = attributes.listedDate?.let { DateParser.parse(it) },
                        isExternal = attributes.isExternal ?: false,
                        isDirectPosting = attributes.isDirectPosting ?: false,
                        externalLink = data.links.external.orEmpty(),
                        quickApplyLink = data.links.quickApply.orEmpty(),
                        isQuickApply = attributes.isQuickApply ?: false,
                        isSponsored = attributes.isSponsored ?: false,
                        isUrgentHiring = attributes.isUrgentHiring ?: false,
                        workType = attributes.workTypes?.joinToString { it.name }.orEmpty(),
                        advertiser = attributes.advertiser?.name.orEmpty(),
                        isExpired = attributes.isExpired ?: false,
                        isPremium = attributes.directPostedAdType in StatusMappings.getPlanNames(),
                        promptBadge = StatusMappings.getPromptBadges().getOrDefault(attributes.promptBadge, null)
                    ),
                    userParam = UserJobParam(
                        jobId = data.id,
                        appliedAt = attributes.appliedAt?.let { DateParser.parse(it) },
                        applyStatusUpdatedAt = attributes.applicationStatusUpdatedAt?.let { DateParser.parse(it) },
                        isSaved = attributes.isSaved ?: false,
                        userEngagementState = StatusMappings.getEngagementStates().getOrDefault(attributes.userEngagementState, UserEngagementState.Unknown),
                        applicationStatus = StatusMappings.getApplicationStatuses().getOrDefault(attributes.applicationStatus, ApplicationStatus.Unknown),
                        userEngagementStateUpdatedAt = attributes.userEngagementStateUpdatedAt?.let { DateParser.parse(it) },
                    )
                )
            }
}
