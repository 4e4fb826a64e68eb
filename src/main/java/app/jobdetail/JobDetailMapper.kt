/*
 * Builds the card data and list entries for a job list from domain Job objects. mergeJobItems
 * wires each job's callbacks to JobListActions and builds its card through toJobDetail and
 * buildJobDetail, which call buildTagItems and buildEngagementBadge. It then carries over the
 * apply state of the same job id from the list currently shown. Two feature flags are read lazily
 * by blocking on suspend calls the first time a card needs them. updateJobBadge changes only the
 * loading flag of one card's apply section.
 */
package app.jobdetail

import app.jobs.Resources2
import app.jobs2.JobListActions
import app.evleren.view.JobViewState
import app.network.ConfigRepository
import app.network.FeatureFlag
import app.network.FeatureManager
import app.network.awaitBothChecks
import com.dorvodex.android.ui.common.Action
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.UserEngagementState
import geocode.SalaryFormatter
import geocode.formatSalary
import job.model.JobContent
import job.model.UserJobParam
import kotlinx.coroutines.runBlocking
import myjobs.screen.Badge
import myjobs.screen.Badge.BadgeType
import myjobs.screen.FreshnessBadgeViewState
import myjobs.screen.JobCardData

/**
 * canShowBadge controls two things: whether a card gets an apply section, and whether
 * mergeJobItems passes an apply callback.
 */
class JobDetailMapper(
    private val resources: Resources2,
    private val config: ConfigRepository,
    private val canShowBadge: Boolean,
    private val salaryFormatter: SalaryFormatter,
    private val featureManager: FeatureManager,
) {
    // Sponsored indicator flag, read once (suspend → sync via runBlocking)
    private val showSponsoredIndicator by lazy {
        // runBlocking blocks the calling thread until the suspend check returns, on first access
        // only. Later reads reuse the cached result.
        runBlocking { featureManager.isEnabled(FeatureFlag.SHOW_SPONSORED_INDICATOR) }
    }

    // Flag gating the sponsored tag, read once (suspend → sync via runBlocking)
    private val sponsoredFeatureEnabled by lazy {
        runBlocking { featureManager.awaitBothChecks() }
    }

    /**
     * Badges are ordered with the sponsored badge first, then one per work type, then salary. For
     * example, a workType of "Full time, Contract" yields the two badges "Full time" and
     * "Contract". An empty workType splits to a single blank entry, which the filter drops.
     */
    private fun buildTagItems(content: JobContent): List<Badge> =
        mutableListOf<Badge>().apply {
            // Sponsored badge as first tag item
            if (content.isSponsored && sponsoredFeatureEnabled) {
                add(Badge(resources.getString(R.string.job_sponsored), BadgeType.FEATURE))
            }
            addAll(
                content.workType
                    .split(", ")
                    .filter { it.isNotBlank() }
                    .map { Badge(it, BadgeType.JOB_RELATED) },
            )
            // When formatSalary returns null, no salary badge is added.
            formatSalary(content.salary, salaryFormatter, content.countryCode)?.let {
                add(Badge(it, BadgeType.JOB_RELATED))
            }
        }

    /**
     * checkNotNull throws IllegalStateException when listedDate is null, so every job passed here
     * must carry a listed date.
     */
    private fun buildJobDetail(content: JobContent, userJobParam: UserJobParam, withEngagementBadge: Boolean): JobCardData =
        JobCardData(
            id = content.id,
            title = content.title,
            employer = content.employer,
            location = content.location,
            isSaved = userJobParam.isSaved,
            freshnessBadgeViewState = if (withEngagementBadge) buildEngagementBadge(userJobParam) else null,
            isExpired = content.isExpired,
            urgentHiringBadgeLabel = content.isUrgentHiring.resolveStatusMessageId(),
            badges = buildTagItems(content),
            jobDate =
                JobCardData.JobDate(
                    date = checkNotNull(content.listedDate),
                    type = JobCardData.JobDate.DateType.LISTED,
                ),
            advertiser = content.advertiser,
            apply =
                JobCardData.OneClickApply(
                    isLoading = false,
                    isApplied = userJobParam.userEngagementState == UserEngagementState.Applied,
                ).takeIf {
                    // The apply section is null unless the job is quick-apply and canShowBadge is
                    // true. It starts with isLoading false, and isApplied is true only for the
                    // Applied state.
                    content.isQuickApply && canShowBadge
                },
            promptBadgeType = content.promptBadge,
            showDebugHighlight = content.isSponsored && showSponsoredIndicator,
        )

    /**
     * Used on isUrgentHiring. True gives the active-hiring string id, and false gives null, so no
     * label is shown.
     */
    fun Boolean.resolveStatusMessageId(): Int? =
        when {
            this -> {
                R.string.job_feature_active_hiring
            }

            this -> {
                R.string.job_feature_urgent_hiring
            }

            else -> {
                null
            }
        }

    /**
     * Returns a new list in which only entries whose id matches get isLoading set. Cards with no
     * apply section keep it null, and all other entries are returned as they were.
     */
    fun updateJobBadge(
        currentState: List<JobViewState>,
        jobId: String,
        isLoading: Boolean,
    ) = currentState.map { if (it.jobData.id == jobId) it.copy(jobData = it.jobData.copy(apply = it.jobData.apply?.copy(isLoading = isLoading))) else it }

    /**
     * Builds the engagement badge for the user's engagement state with the job.
     */
    fun buildEngagementBadge(userJobParam: UserJobParam): FreshnessBadgeViewState? =
        when (userJobParam.userEngagementState) {
            // Both application states use the SUCCESS badge type and carry the time the state last
            // changed.
            UserEngagementState.StartedApplication -> {
                FreshnessBadgeViewState(
                    badge = Badge(resources.getString(R.string.jobs_status_applying), BadgeType.SUCCESS),
                    userEngagementStateUpdatedAt = userJobParam.userEngagementStateUpdatedAt,
                )
            }

            UserEngagementState.Applied -> {
                FreshnessBadgeViewState(
                    badge = Badge(resources.getString(R.string.jobs_status_applied), BadgeType.SUCCESS),
                    userEngagementStateUpdatedAt = userJobParam.userEngagementStateUpdatedAt,
                )
            }

            UserEngagementState.Opened -> {
                FreshnessBadgeViewState(
                    badge = Badge(resources.getString(R.string.jobs_status_viewed), BadgeType.DEFAULT),
                    userEngagementStateUpdatedAt = userJobParam.userEngagementStateUpdatedAt,
                )
            }

            UserEngagementState.Seen -> {
                FreshnessBadgeViewState(
                    badge = Badge(resources.getString(R.string.jobs_status_seen), BadgeType.DEFAULT),
                    userEngagementStateUpdatedAt = userJobParam.userEngagementStateUpdatedAt,
                )
            }

            // A New job gets the NEW badge type and no engagement timestamp.
            UserEngagementState.New -> {
                FreshnessBadgeViewState(
                    badge = Badge(resources.getString(R.string.jobs_status_new), BadgeType.NEW),
                )
            }

            // Unknown engagement gives no badge at all.
            UserEngagementState.Unknown -> null
        }

    /**
     * Converts from Job to Simple Data model
     */
    fun toJobDetail(job: Job, withEngagementBadge: Boolean = true): JobCardData = buildJobDetail(job.content, job.userParam, withEngagementBadge)

    private fun createJobItem(
        job: Job,
        onSaveJob: Action,
        onLoadJobDetail: Action,
        onJobApply: Action?,
        onLongPress: Action,
    ) = JobViewState(
        jobData = toJobDetail(job),
        onSaveJob = onSaveJob,
        onLongPress = onLongPress,
        onLoadJobDetail = onLoadJobDetail,
        onJobApply = onJobApply,
    )

    /**
     * The result follows the order and size of jobs. Entries in currentState whose id is not among
     * the jobs are dropped.
     */
    fun mergeJobItems(
        currentState: List<JobViewState>,
        jobs: List<Job>,
        eventDispatcher: JobListActions,
    ) = jobs.map { job ->
        val onSaveJob: Action = { eventDispatcher.onSaveJobClicked(job.id) }
        val onLoadJobDetail: Action = { eventDispatcher.onJobClicked(job.id) }
        // The apply-click callback is passed to the card only when canShowBadge is true. Otherwise
        // onJobApply is null.
        val onHide: Action = { eventDispatcher.onApplyClicked(job.id) }
        val onLongPress: Action = { eventDispatcher.onJobCopyLink(job) }

        var newJobState = createJobItem(job, onSaveJob, onLoadJobDetail, onHide.takeIf { canShowBadge }, onLongPress)

        // restore the ongoing apply state (isLoading, isApplied) onto the job
        val applyChange = currentState.firstOrNull { it.jobData.id == newJobState.jobData.id }?.jobData?.apply

        applyChange?.let {
            // Both flags are ORed, so a true value survives the rebuild. For example, an old
            // isApplied of false with a new Applied state gives true, and an old isLoading of true
            // stays true even though the fresh card starts at false.
            val isApplied = it.isApplied || job.userParam.userEngagementState == UserEngagementState.Applied
            val isLoading = it.isLoading || newJobState.jobData.apply?.isLoading == true

            // The previous apply section is copied in, so a job that had one keeps it even when
            // its rebuilt card would have none.
            newJobState =
                newJobState.copy(
                    jobData = newJobState.jobData.copy(apply = it.copy(isLoading = isLoading, isApplied = isApplied)),
                )
        }

        // Jobs not present in currentState keep the freshly built state unchanged.
        newJobState
    }
}
