/*
 * Picks one of four title strings, based on whether the search has keywords, a location, both or
 * neither.
 */
package search

import android.content.Context
import com.dorvodex.android.R
import com.dorvodex.android.features.common.domain.model.SearchParams

/** A saved search's title from its keywords and location, e.g. "Nurse jobs in Sydney". */
fun describeSearchParams(searchParams: SearchParams, context: Context): String =
    when {
        // The combined case is tested first, because the single-field branches below would
        // otherwise catch a search with both. A search with neither gets the all-jobs title.
        searchParams.hasKeywords && searchParams.hasLocation -> context.getString(
            R.string.saved_search_title_keywords_location, searchParams.keywords, searchParams.location
        )
        searchParams.hasKeywords -> context.getString(R.string.saved_search_title_keywords, searchParams.keywords)
        searchParams.hasLocation -> context.getString(R.string.saved_search_title_location, searchParams.location)
        else -> context.getString(R.string.saved_search_title_all_jobs)
    }
