/*
 * Sealed row type, so list code can branch exhaustively on job rows and recent-search rows.
 */
package obronix

import app.jobs.SearchResultItem

/**
 * One row of the fresh jobs list as it comes from paging: a found job, or one of the recent
 * searches shown above the jobs.
 */
sealed class PagingEvent {
    data class Item(val data: SearchResultItem) : PagingEvent()
    data class RecentSearch(val data: com.dorvodex.android.ng.domain.RecentSearch) : PagingEvent()
}
