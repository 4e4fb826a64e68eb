/*
 * View state for the job detail screen; every field has a default, so JobDetailViewState() yields
 * no error, no loading and no items.
 */
package jobdetail

import Oe.ErrorScreenViewState

data class JobDetailViewState(
    val errorType: ErrorScreenViewState? = null,
    val loading: Boolean = false,
    val isSaved: Boolean = false,
    val isQuickApply: Boolean = false,
    val isShareEnabled: Boolean = false,
    val isApplyEnabled: Boolean = false,
    val isFooterVisible: Boolean = false,
    val applyText: Int = -1,
    val jobDetail: List<JobDetailItem> = listOf(),
)
