/*
 * A search context plus page number and page size, which also serves as the paging key.
 */
package myjobs.data

import com.dorvodex.android.ng.domain.SearchContext

data class OnPlatformMatchingParams(
    val context: SearchContext,
    val pageNo: Int,
    val pageSize: Int,
)
