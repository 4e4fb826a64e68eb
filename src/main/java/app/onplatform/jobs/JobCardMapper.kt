/*
 * Turns paged search results into list items for the job list screen. Result-count metadata
 * becomes a header item, and each job result becomes a job card. A card combines the job content
 * with the user's engagement, preferring a locally cached engagement over the one sent with the
 * job. It then overlays apply-loading and applied flags from the caller's status map. Tags and
 * status badges read localized strings from resources, and the quick-apply feature badge depends
 * on a feature flag that is resolved once and cached. Click, save, apply and long-press callbacks
 * on each item are routed to the supplied view model.
 */
package app.onplatform.jobs

import androidx.paging.PagingData
import androidx.paging.map
import app.jobdetail.JobDetailMapper
import app.jobs.Resources2
import app.jobs.cache.JobEngagementCache
import app.network.FeatureFlag
import app.network.FeatureManager
import app.onplatform.view.OnPlatformViewState as JobCardActions
import app.onplatform.view.JobListItem
import com.dorvodex.android.R
import com.dorvodex.android.features.onplatform.presentation.OnPlatformViewModel
import com.dorvodex.android.ng.domain.UserEngagementState
import providers.JobViewStateMapperFactory
import geocode.SalaryFormatter
import geocode.formatSalary
import job.model.JobContent
import job.model.UserJobParam
import kotlinx.coroutines.runBlocking
import myjobs.screen.Badge
import myjobs.screen.FreshnessBadgeViewState
import myjobs.screen.JobCardData
import onplatform.search.MatchingResultItem

class JobCardMapper(
    private val resources: Resources2,
    private val userParamStore: JobEngagementCache,
    private val salaryFormatter: SalaryFormatter,
    private val featureManager: FeatureManager,
    private val jobViewStateMapperFactory: JobViewStateMapperFactory,
) {
    /**
     * Evaluated on first read and then kept for the life of this mapper, so a flag change after
     * that point is not seen here. The first read blocks the calling thread until the flag check
     * inside runBlocking returns.
     */
    val isFeatureEnabled by lazy { resolveFeatureEnabled() }

    /**
     * Created from the factory on first use and then reused for every card this mapper builds.
     */
    private val viewStateMapper by lazy { createViewStateMapper() }

    /**
     * Builds a card from the content plus whichever engagement the caller chose. The quick-apply
     * block exists only for quick-apply jobs, starts as not loading, and takes its applied flag
     * from this engagement alone; mapPagingData adjusts both afterwards.
     */
    private fun buildJobCard(
        jobContent: JobContent,
        userParams: UserJobParam,
    ): JobCardData {
        val isApplied = userParams.userEngagementState == UserEngagementState.Applied
        val quickApply = if (jobContent.isQuickApply) {
            JobCardData.OneClickApply(
                isLoading = false,
                isApplied = isApplied,
            )
        } else {
            null
        }

        return JobCardData(
            id = jobContent.id,
            title = jobContent.title,
            employer = jobContent.employer,
            location = jobContent.location,
            isSaved = userParams.isSaved,
            freshnessBadgeViewState = buildStatusBadge(userParams),
            isExpired = jobContent.isExpired,
            badges = buildTags(jobContent),
            jobDate = JobCardData.JobDate(
                date = jobContent.listedDate!!,
                type = JobCardData.JobDate.DateType.LISTED,
            ),
            advertiser = jobContent.advertiser,
            apply = quickApply,
            promptBadgeType = jobContent.promptBadge,
            urgentHiringBadgeLabel = with(viewStateMapper) { jobContent.isUrgentHiring.resolveStatusMessageId() },
        )
    }

    private fun resolveFeatureEnabled(): Boolean =
        runBlocking {
            featureManager.isEnabled(FeatureFlag.DIRECT_POSTED_JOBS)
        }

    private fun createViewStateMapper(): JobDetailMapper = jobViewStateMapperFactory.provide(true)

    /**
     * Badges come out in a fixed order: first the one-click-apply feature badge (only for
     * quick-apply jobs while the flag is on), then one badge per work type, then the formatted
     * salary if there is one.
     */
    private fun buildTags(jobContent: JobContent): List<Badge> =
        buildList {
            if (jobContent.isQuickApply && isFeatureEnabled) {
                add(
                    Badge(
                        label = resources.getString(R.string.one_click_apply),
                        type = Badge.BadgeType.FEATURE,
                    ),
                )
            }
            // workType is split on ", ", so "Full time, Contract" yields two badges. An empty or
            // blank value yields none, because the single blank piece is filtered out.
            addAll(
                jobContent.workType
                    .split(", ")
                    .filter(String::isNotBlank)
                    .map { Badge(label = it, type = Badge.BadgeType.JOB_RELATED) },
            )
            // A null result from formatSalary adds no salary badge, leaving only the feature and
            // work-type badges.
            formatSalary(
                salary = jobContent.salary,
                salaryFormatter = salaryFormatter,
                countryCode = jobContent.countryCode,
            )?.let {
                add(
                    Badge(
                        label = it,
                        type = Badge.BadgeType.JOB_RELATED,
                    ),
                )
            }
        }

    /**
     * Maps engagement state to the freshness badge. Unknown gets no badge, and New is the only
     * badge built without the engagement update time. Because the when is used as a value, it must
     * cover every state, so adding a state needs a branch here.
     */
    private fun buildStatusBadge(userParams: UserJobParam): FreshnessBadgeViewState? =
        when (userParams.userEngagementState) {
            UserEngagementState.Unknown -> null
            UserEngagementState.StartedApplication -> FreshnessBadgeViewState(
                Badge(resources.getString(R.string.continue_application), Badge.BadgeType.SUCCESS),
                userParams.userEngagementStateUpdatedAt,
            )
            UserEngagementState.Applied -> FreshnessBadgeViewState(
                Badge(resources.getString(R.string.applied), Badge.BadgeType.SUCCESS),
                userParams.userEngagementStateUpdatedAt,
            )
            UserEngagementState.Opened -> FreshnessBadgeViewState(
                Badge(resources.getString(R.string.viewed), Badge.BadgeType.DEFAULT),
                userParams.userEngagementStateUpdatedAt,
            )
            UserEngagementState.Seen -> FreshnessBadgeViewState(
                Badge(resources.getString(R.string.seen), Badge.BadgeType.DEFAULT),
                userParams.userEngagementStateUpdatedAt,
            )
            UserEngagementState.New -> FreshnessBadgeViewState(
                Badge(resources.getString(R.string.new_description), Badge.BadgeType.NEW),
            )
        }

    fun mapPagingData(
        viewModel: OnPlatformViewModel,
        pagingData: PagingData<MatchingResultItem>,
        jobApplyStatus: Map<String, Boolean>,
    ): PagingData<JobListItem> =
        pagingData.map { result ->
            when (result) {
                is MatchingResultItem.ResultsMetadata -> JobListItem.UIHeaderItem(result.count)

                is MatchingResultItem.JobResult -> {
                    val job = result.jobData.resultJob
                    val trackingParams = result.jobData.trackingParams

                    // A locally stored engagement takes precedence over the one delivered with the job
                    val jobCard = buildJobCard(
                        jobContent = job.content,
                        userParams = if (userParamStore.hasEngagement(job.content.id)) {
                            userParamStore.getEngagement(job.content.id)
                        } else {
                            job.userParam
                        },
                    )

                    val vm = viewModel
                    // The apply block is only rewritten when the job is quick-apply. isLoading
                    // comes from the caller's map, keyed by job.id, and defaults to false. Applied
                    // stays true if either the chosen engagement or the engagement delivered with
                    // the job says Applied, so a local cache entry cannot hide an application
                    // recorded on the job itself.
                    val jobWithStatus = jobCard.copy(
                        apply = jobCard.apply?.copy(
                            isLoading = jobApplyStatus.getOrDefault(job.id, false),
                            isApplied = jobCard.apply.isApplied ||
                                job.userParam.userEngagementState == UserEngagementState.Applied,
                        ),
                    )
                    // The callbacks capture the view model and the final card's id. The tracking
                    // params from this result are forwarded to the detail and apply actions.
                    JobListItem.UIMatchJobItem(
                        job = job,
                        jobData = jobWithStatus,
                        onClickJobCard = { vm.onViewJobDetails(jobWithStatus.id, trackingParams) },
                        onToggleSaveJob = { vm.saveJob(jobWithStatus.id) },
                        onApplyJob = { vm.onApplyJob(jobWithStatus.id, trackingParams) },
                        onLongPress = { vm.copyJobUrl(job) },
                        trackingParams = trackingParams,
                    )
                }
            }
        }

    fun buildCreateProfileAction(viewModel: OnPlatformViewModel): JobCardActions.CreateProfilePrompt {
        return JobCardActions.CreateProfilePrompt(onCreateProfileClick = { viewModel.onCreateProfileClick() })
    }

    /**
     * Both prompts only wrap view model calls in lambdas; nothing runs until the user taps.
     */
    fun buildSignInSignUpActions(viewModel: OnPlatformViewModel): JobCardActions.SignInPrompt {
        return JobCardActions.SignInPrompt(
            onSignInClicked = { viewModel.checkBrowserAuthOnSuccess() },
            onSignUpClicked = { viewModel.checkBrowserAuthOnFailure() },
        )
    }
}
