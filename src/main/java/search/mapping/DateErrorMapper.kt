/*
 * Checks job dates and returns a string resource for the first problem found.
 */
package search.mapping

import com.dorvodex.android.R
import java.time.Instant

object DateErrorMapper {
    /**
     * Null means the dates are valid: a start date is needed, and an end date no earlier than it
     * unless this is the current job.
     */
    fun validate(startDate: Instant?, isCurrentJob: Boolean, endDate: Instant?): Int? = when {
        startDate == null -> R.string.missingStartDate
        // A current job stops the checks, even when an end date is set and is earlier than the
        // start.
        isCurrentJob -> null
        endDate == null -> R.string.missingEndDate
        // Equal instants pass, since isBefore is false for them.
        endDate.isBefore(startDate) -> R.string.endDateBeforeStartDate
        else -> null
    }
}
