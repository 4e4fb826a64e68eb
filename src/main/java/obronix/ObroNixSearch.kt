/*
 * Holds a list of search result items together with their tracking parameters.
 */
package obronix

import app.jobs.SearchResultItem
import com.dorvodex.android.ng.domain.SearchTrackingParams

data class ObroNixSearch(
    val searchResultItems: List<SearchResultItem>,
    val searchTrackingParams: SearchTrackingParams
)
