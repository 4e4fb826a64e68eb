/*
 * Immutable view data for one job card, plus two nested value types: the card's date and its
 * one-click apply state.
 */
package myjobs.screen

import androidx.annotation.StringRes
import com.dorvodex.android.ng.domain.PromptBadge
import java.time.Instant

data class JobCardData(
    val id: String,
    val title: String,
    val employer: String,
    val location: String,
    val isSaved: Boolean,
    val freshnessBadgeViewState: FreshnessBadgeViewState?,
    val isExpired: Boolean,
    val badges: List<Any>,
    val jobDate: JobDate?,
    val advertiser: String?,
    val apply: OneClickApply? = null,
    val promptBadgeType: PromptBadge?,
    val showDebugHighlight: Boolean = false,
    @StringRes val urgentHiringBadgeLabel: Int?,
) {
    /**
     * One date field covers both cases; the type tells whether the instant is the listing time or
     * the application time.
     */
    data class JobDate(val date: Instant, val type: DateType) {
        enum class DateType {
            LISTED,
            APPLIED_AT
        }
    }

    /**
     * When apply is null, the card has no one-click apply state at all.
     */
    data class OneClickApply(val isLoading: Boolean, val isApplied: Boolean)
}
