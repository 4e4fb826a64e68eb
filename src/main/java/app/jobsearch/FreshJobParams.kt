/*
 * Bundles one feed request's search context, recent searches, site, paging position and optional
 * search id.
 */
package app.jobsearch

import com.dorvodex.android.ng.domain.RecentSearch
import com.dorvodex.android.ng.domain.SearchContext

data class FreshJobParams(
    val context: SearchContext,
    val params: List<RecentSearch>,
    val siteId: String,
    val pageNo: Int,
    val pageSize: Int,
    val searchId: String?
)
