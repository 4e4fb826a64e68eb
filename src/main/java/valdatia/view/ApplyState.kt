/*
 * Lists the screen states of an apply flow: loading, showing job info with a profile view state,
 * submitting, submitted, and an error. The error state carries the exception and a retry callback.
 * The dialog flag on ViewJobAndProfile defaults to false.
 */
package valdatia.view

import com.dorvodex.android.domain.JoraException

import profile.view.ProfileViewState

sealed class ApplyState {

    data object Loading: ApplyState()

    data class ViewJobAndProfile(
        val applyingJobInfo: String,
        val profileViewState: ProfileViewState,
        val isShowEditInterimDialog: Boolean = false
    ): ApplyState()

    data object SubmittingApplication: ApplyState()

    data object ApplicationSubmitted: ApplyState()

    data class Error(
        val onRetryClicked: () -> Unit,
        val errorType: JoraException
    ): ApplyState()

}
