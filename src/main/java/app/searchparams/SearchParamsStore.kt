package app.searchparams

import com.dorvodex.android.ng.domain.ContextedSearchParams

/** Holds the params of the current job search, shared by the search form, results and refine screens. */
class SearchParamsStore {
    /** EMPTY until a search has been set. */
    @Volatile
    var value: ContextedSearchParams = ContextedSearchParams.EMPTY
}
