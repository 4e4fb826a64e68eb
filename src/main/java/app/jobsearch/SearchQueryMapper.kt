/*
 * Keeps no state and leaves the mapping entirely to Query.from, so one instance can serve every
 * caller.
 */
package app.jobsearch

import com.dorvodex.android.features.search.data.network.Query
import com.dorvodex.android.ng.domain.RecentSearch

/** Maps a recent search to the query sent for its job count. */
class SearchQueryMapper {
    fun toQuery(recentSearch: RecentSearch): Query = Query.from(recentSearch)
}
