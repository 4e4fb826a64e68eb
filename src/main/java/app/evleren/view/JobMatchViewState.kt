/*
 * Models a job-match screen as shared common state plus one body case: loading, a loaded match, or
 * an error.
 */
package app.evleren.view

import com.dorvodex.android.domain.JoraException

data class JobMatchViewState(
    val common: CommonState,
    val body: JobMatchBody
) {
    sealed class JobMatchBody {
        object Loading : JobMatchBody()
        data class Matches(val match: JobMatch) : JobMatchBody()
        /**
         * The error case carries the failure together with a retry callback for the screen to
         * call.
         */
        data class Error(
            val reason: JoraException,
            val onRetry: () -> Unit
        ) : JobMatchBody()
    }
}
