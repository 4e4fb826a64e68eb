package app.jobdetail

import Oe.ErrorScreenViewState
import com.dorvodex.android.ui.common.Action
import com.dorvodex.android.R
import com.dorvodex.android.domain.JoraException
import com.dorvodex.android.domain.NetworkError
import com.dorvodex.android.domain.ResourceNotFoundError
import com.dorvodex.android.domain.UnrecoverableError

/**
 * Every branch uses the same drawable and title. Only the subtitle text and the button's label and
 * action differ.
 */
class ErrorStateMapper {
    fun mapError(cause: JoraException, refreshAction: Action, notFoundAction: Action?): ErrorScreenViewState {
        return when {
            cause is NetworkError -> {
                ErrorScreenViewState(
                    drawableRes = R.drawable.ic_connection_pana,
                    titleRes = R.string.common_no_connection,
                    subtitleRes = R.string.common_msg_check_connection,
                    ctaRes = R.string.common_retry,
                    ctaAction = refreshAction,
                )
            }

            // The subtitle comes from the error's own message, but the button still offers a
            // retry.
            cause is UnrecoverableError -> {
                ErrorScreenViewState(
                    drawableRes = R.drawable.ic_connection_pana,
                    titleRes = R.string.common_no_connection,
                    subtitleRes = cause.msgId,
                    ctaRes = R.string.common_retry,
                    ctaAction = refreshAction,
                )
            }

            // A not-found error with no notFoundAction falls through to the generic retry screen.
            // The back button appears only when a handler is supplied.
            cause is ResourceNotFoundError && notFoundAction != null -> {
                ErrorScreenViewState(
                    drawableRes = R.drawable.ic_connection_pana,
                    titleRes = R.string.common_no_connection,
                    subtitleRes = cause.msgId,
                    ctaRes = R.string.common_back,
                    ctaAction = notFoundAction,
                )
            }

            else -> {
                ErrorScreenViewState(
                    drawableRes = R.drawable.ic_connection_pana,
                    titleRes = R.string.common_no_connection,
                    subtitleRes = R.string.common_unable_to_get_data,
                    ctaRes = R.string.common_retry,
                    ctaAction = refreshAction,
                )
            }
        }
    }
}
