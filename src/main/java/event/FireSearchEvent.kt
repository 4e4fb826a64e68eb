/*
 * Analytics event that records a search together with the context, here the source page, that it
 * was fired from.
 */
package event

import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import eventbus.AnalyticsEvent

data class FireSearchEvent(val params: ContextedSearchParams) : AnalyticsEvent {
    /**
     * Wraps plain search params and a source page into the combined form, with the source page as
     * the only search context.
     */
    constructor(searchParams: SearchParams, sourcePage: SourcePage) : this(
        ContextedSearchParams(
            searchParams,
            SearchContext(sourcePage)
        )
    )
}
