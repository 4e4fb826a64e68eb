/*
 * Turns a job detail loading result into JobDetailViewState. An error goes through
 * ErrorStateMapper, and loading gives a spinner state with the footer hidden. Success derives the
 * button flags and builds the item list: header, description header, description, then related
 * searches. withSalarySuggestion later adds a salary item to an existing state's list. It finds
 * its position through the Placeholder that buildRelatedSearches puts in front of the related
 * searches.
 */
package jobdetail.feedback

import androidx.annotation.StringRes
import app.jobdetail.ErrorStateMapper
import app.salary.chart.SalarySuggestionViewState
import resource.Resource
import com.dorvodex.android.R
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.ng.domain.JobDetail
import geocode.SalaryFormatter
import geocode.formatSalary
import html.HtmlText
import com.dorvodex.android.ng.domain.UserEngagementState
import job.model.JobContent
import jobdetail.JobDetailData
import jobdetail.JobDetailItem
import jobdetail.JobDetailViewState

class JobDetailViewStateMapper(
    private val errorViewStateMapper: ErrorStateMapper,
    private val salaryFormatter: SalaryFormatter
) {

    /**
     * Quick-apply jobs show applied_label once applied and register_interest before that. Other
     * jobs always show the plain apply text.
     */
    private fun getApplyButtonText(quickApply: Boolean, applied: Boolean) = if (quickApply) {
        getLabelResId(applied)
    } else {
        R.string.apply
    }

    private fun buildContentItems(
        content: JobContent
    ): List<JobDetailItem> {
        // formatSalary returning null shows as an empty salary string, not as a missing field.
        val jobHeader = JobDetailItem.JobHeader(
            content.isExpired,
            getSalaryLabelResId(content.isExpired, content.isUrgentHiring),
            content.title,
            content.employer,
            content.location,
            content.workType,
            formatSalary(content.salary, salaryFormatter, content.countryCode) ?: ""
        )

        val descriptionHeader = JobDetailItem.JobDescriptionHeader(
            content.listedDate,
            content.advertiser
        )

        // A null full description becomes empty HTML text, so the description item is always
        // present.
        val descriptionContent = JobDetailItem.JobDescriptionContent(
            HtmlText(content.fullDescription ?: "").toSpanned()
        )

        return listOf(jobHeader, descriptionHeader, descriptionContent)
    }

    private fun buildRelatedSearches(detail: JobDetail): List<JobDetailItem> {
        val relatedSearches = detail.relatedSearches.map(JobDetailItem::RelatedSearch)

        // With no related searches, no Placeholder is added, so a later salary suggestion goes to
        // the end of the list. With two searches the tail is [Placeholder, S1, S2].
        return if (relatedSearches.isEmpty()) {
            listOf()
        } else {
            listOf(JobDetailItem.Placeholder) + relatedSearches
        }
    }

    /**
     * Expired takes precedence: a job that is both expired and urgent gets the expired label. A
     * job that is neither gets no label.
     */
    @StringRes
    private fun getSalaryLabelResId(expired: Boolean, urgentHiring: Boolean): Int? {
        return when {
            expired -> R.string.search_expired_label
            urgentHiring -> R.string.search_urgent_label
            else -> null
        }
    }

    @StringRes
    private fun getLabelResId(isApplied: Boolean): Int {
        return if (isApplied) R.string.applied_label else R.string.register_interest
    }

    private fun buildErrorState(
        result: Resource.Error<*>,
        refreshAction: () -> Unit,
        dismissAction: () -> Unit
    ): JobDetailViewState {
        // The throwable is reduced to an error type, and the refresh and dismiss actions are
        // handed to the error view unchanged.
        val errorViewState = errorViewStateMapper.mapError(
            result.throwable.mapToErrorType(),
            refreshAction,
            dismissAction
        )
        return JobDetailViewState(
            errorType = errorViewState,
            loading = false,
            isShareEnabled = false,
            isFooterVisible = false
        )
    }

    private fun buildLoadingState(): JobDetailViewState {
        return JobDetailViewState(
            errorType = null,
            loading = true,
            isShareEnabled = false,
            isFooterVisible = false,
        )
    }

    private fun insertSalarySuggestion(
        view: MutableList<JobDetailItem>,
        salaryItem: JobDetailItem.SalarySuggestionView
    ) {
        // A later suggestion (the detail reloads on resume) replaces the one already shown.
        view.removeAll { it is JobDetailItem.SalarySuggestionView }
        // Adding at the Placeholder's index shifts the Placeholder one place on, so the suggestion
        // sits just before it. For [Header, DescHeader, Desc, Placeholder, RS], the suggestion
        // lands at index 3.
        if (view.contains(JobDetailItem.Placeholder)) {
            view.add(view.indexOf(JobDetailItem.Placeholder), salaryItem)
        } else {
            view.add(salaryItem)
        }
    }

    fun withSalarySuggestion(
        currentJobDetailViewState: JobDetailViewState,
        salarySuggestionViewState: SalarySuggestionViewState
    ): JobDetailViewState {
        // A new mutable copy is edited, so the list held by the current state is left untouched.
        val items = currentJobDetailViewState.jobDetail.toMutableList()
        insertSalarySuggestion(
            items,
            JobDetailItem.SalarySuggestionView(salarySuggestionViewState)
        )

        return currentJobDetailViewState.copy(jobDetail = items)
    }

    fun mapInputToState(
        input: Resource<*>,
        refreshAction: () -> Unit,
        dismissAction: () -> Unit
    ): JobDetailViewState {
        return when (input) {
            is Resource.Error -> buildErrorState(input, refreshAction, dismissAction)
            is Resource.Loading -> buildLoadingState()
            is Resource.Success<*> -> {
                // Success must carry non-null JobDetailData; a null payload or another type throws
                // here.
                val jobDetailData = input.data!! as JobDetailData
                val jobDetail = jobDetailData.jobDetail

                val isQuickApply = jobDetail.job.content.isQuickApply
                val isSaved = jobDetail.job.userParam.isSaved
                val shareLink = jobDetail.job.content.shareLink
                // Sharing needs a non-blank title and a share link that is neither null nor blank.
                val isShareEnabled =
                    jobDetail.job.content.title.isNotBlank() && shareLink != null && shareLink.isNotBlank()

                // Expired jobs can never be applied to. Quick-apply jobs are also disabled once
                // the user has applied. For example, a quick-apply job that is not expired but
                // already applied gets false.
                val isApplyEnabled = if (isQuickApply) {
                    !jobDetail.job.content.isExpired && !(jobDetail.job.userParam.userEngagementState == UserEngagementState.Applied)
                } else {
                    !jobDetail.job.content.isExpired
                }

                // Content items always come first; related searches, with their leading
                // Placeholder, follow when there are any.
                val items = buildContentItems(jobDetail.job.content) +
                        buildRelatedSearches(jobDetail)

                JobDetailViewState(
                    isSaved = isSaved,
                    isQuickApply = isQuickApply,
                    isShareEnabled = isShareEnabled,
                    isApplyEnabled = isApplyEnabled,
                    isFooterVisible = true,
                    applyText = getApplyButtonText(
                        jobDetail.job.content.isQuickApply,
                        (jobDetail.job.userParam.userEngagementState == UserEngagementState.Applied)
                    ),
                    jobDetail = items
                )
            }
        }
    }

    companion object
}
