/*
 * Search carries the inputs to run. Back is a singleton object with no data, so it compares by
 * identity.
 */
package search.form.effect

import com.dorvodex.android.features.searchresults.domain.model.SearchInputs

/** One-off effects of the search form: run the search, or leave the form. */
sealed class SearchEffect {
    data class Search(val params: SearchInputs) : SearchEffect()

    object Back : SearchEffect()
}
