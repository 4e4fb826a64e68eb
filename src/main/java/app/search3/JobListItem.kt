package app.search3

import com.dorvodex.android.ui.common.Action
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.features.common.domain.model.SearchParams
import myjobs.screen.JobCardData

/**
 * Sealed hierarchy representing all possible items in Job Search list.
 *
 * @property RecentSearchHeader Header of the recent searches section
 * @property RecentSearchItem Individual recent search entry
 * @property ObroNixHeader Header of the fresh jobs section
 * @property FreshJobItem Individual fresh job card
 */
sealed class JobListItem {
    /**
     * Each card carries its own tap, save and long-press callbacks, so equality of items also
     * compares these callbacks.
     */
    data class FreshJobItem(
        val job: Job,
        val data: JobCardData,
        val trackingParams: JobTrackingParams,
        val onJobCardTap: Action,
        val onSaveJob: Action,
        val onLongPress: Action,
    ) : JobListItem()

    /**
     * Headers hold no data, so a single instance serves every list.
     */
    data object ObroNixHeader : JobListItem()

    data object RecentSearchHeader : JobListItem()

    /**
     * The stored params let a tap rerun this search directly, without rebuilding it from the
     * keyword and location strings.
     */
    data class RecentSearchItem(
        val jobLocation: String,
        val searchKeyword: String,
        val jobCount: Int,
        val params: SearchParams,
        val onTap: Action,
    ) : JobListItem()
}
