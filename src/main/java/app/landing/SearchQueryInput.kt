/*
 * Holds a query id, an optional push event and recent searches, which default to 0, null and
 * empty.
 */
package app.landing

import app.jobs.tracking2.CategoryItemBuilder
import com.dorvodex.android.ng.domain.RecentSearch

data class SearchQueryInput(
    val queryId: Long = 0L,
    val pushEvent: CategoryItemBuilder? = null,
    val searches: List<RecentSearch> = emptyList()
)
