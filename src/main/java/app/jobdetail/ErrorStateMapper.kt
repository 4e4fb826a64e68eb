/*
 * Turns a failure into the view state for an error screen, choosing the message, button label and
 * button action from the failure's type. Every branch uses the same image and title. Network
 * failures get a fixed check-your-connection message, unrecoverable and not-found failures show
 * their own msgId, and anything else gets a generic unable-to-get-data message. The back button
 * replaces retry only for a not-found failure when the caller supplies a back action.
 */
package app.jobdetail

import Oe.ErrorScreenViewState
import com.dorvodex.android.ui.common.Action
import com.dorvodex.android.R
import com.dorvodex.android.domain.JoraException
import com.dorvodex.android.domain.NetworkError
import com.dorvodex.android.domain.ResourceNotFoundError
import com.dorvodex.android.domain.UnrecoverableError

class ErrorStateMapper {
    fun mapError(cause: JoraException, refreshAction: Action, notFoundAction: Action?): ErrorScreenViewState {
        // Conditions are checked top to bottom, so the first branch whose type test matches
        // decides the screen.
        return when {
            cause is NetworkError -> {
                ErrorScreenViewState(
                    imageResId = R.drawable.ic_connection_pana,
                    titleResId = R.string.common_no_connection,
                    messageResId = R.string.common_msg_check_connection,
                    ctaLabelResId = R.string.common_retry,
                    onCtaClicked = refreshAction,
                )
            }

            cause is UnrecoverableError -> {
                ErrorScreenViewState(
                    imageResId = R.drawable.ic_connection_pana,
                    titleResId = R.string.common_no_connection,
                    messageResId = cause.msgId,
                    ctaLabelResId = R.string.common_retry,
                    onCtaClicked = refreshAction,
                )
            }

            // A ResourceNotFoundError with a null notFoundAction does not match here and falls
            // through to the generic retry screen below.
            cause is ResourceNotFoundError && notFoundAction != null -> {
                ErrorScreenViewState(
                    imageResId = R.drawable.ic_connection_pana,
                    titleResId = R.string.common_no_connection,
                    messageResId = cause.msgId,
                    ctaLabelResId = R.string.common_back,
                    onCtaClicked = notFoundAction,
                )
            }

            else -> {
                // Catch-all for any other JoraException. The retry button runs refreshAction, as
                // in the network branch.
                ErrorScreenViewState(
                    imageResId = R.drawable.ic_connection_pana,
                    titleResId = R.string.common_no_connection,
                    messageResId = R.string.common_unable_to_get_data,
                    ctaLabelResId = R.string.common_retry,
                    onCtaClicked = refreshAction,
                )
            }
        }
    }
}
