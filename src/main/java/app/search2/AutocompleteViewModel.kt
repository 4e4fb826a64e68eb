/*
 * Keeps the keyword and location field text and the suggestion panel state as Compose state for an
 * autocomplete screen. On creation it copies keywords and location from the stored search params
 * into the fields and starts observing the recent-searches cache on the main thread. Each cache
 * emission is mapped to RecentSearchItem rows and kept. The visible suggestions change only while
 * recent searches are already shown. All subscriptions are disposed in onCleared.
 */
package app.search2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.autocomplete.AutocompleteRepository
import app.searchparams.SearchParamsStore
import app.jobs.UserRepository
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.RecentSearch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import search.cache.RecentSearchesCache

internal class AutocompleteViewModel(
    private val autocompleteRepository: AutocompleteRepository,
    private val userRepository: UserRepository,
    searchParamsStore: SearchParamsStore,
    recentSearchStore: RecentSearchesCache,
) : ViewModel() {

    private var suggestionsSubscription: Disposable? = null

    private var locationSubscription: Disposable? = null

    /**
     * Compose-observable, so each write through setSearchFieldsState recomposes its readers.
     */
    private val searchFieldsState = mutableStateOf(SearchFieldsState("", ""))

    /**
     * Null means the suggestion panel has no content, which is how init leaves it.
     */
    private val suggestionsState = mutableStateOf<SuggestionsState?>(null)

    private var searchEvents = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private var keyword: String = ""

    private var location: String = ""

    private var recentSearches: List<SuggestionsState.RecentSearches.RecentSearchItem> = emptyList()

    private var autocompleteItems: List<Any> = emptyList()

    private var locationItems: List<Any> = emptyList()

    private var recentSearchesSubscription: Disposable? = null

    data class SearchFieldsState(
        val keyword: String,
        val location: String
    )

    sealed class SuggestionsState {
        data class RecentSearches(val items: List<RecentSearchItem>) : SuggestionsState() {

            data class RecentSearchItem(
                val label: String,
                val numberOfNew: Int,
                val searchParams: SearchParams
            )

        }
    }

    init {
        with(searchParamsStore.value.params) {
            keyword = keywords
            // Inside with(), a bare location resolves to the params' property, so this@ is needed
            // to assign the ViewModel field.
            this@AutocompleteViewModel.location = location
        }
        setSearchFieldsState(SearchFieldsState(keyword, location))
        setSuggestionsState(null)
        // Emissions arrive on the main thread, so handleRecentSearches can write Compose state
        // without switching threads.
        recentSearchesSubscription = recentSearchStore.observe(AndroidSchedulers.mainThread()).subscribe(::handleRecentSearches)
    }

    /**
     * Safe calls skip subscriptions that were never started.
     */
    override fun onCleared() {
        recentSearchesSubscription?.dispose()
        suggestionsSubscription?.dispose()
        locationSubscription?.dispose()
        super.onCleared()
    }

    fun getSuggestionsState() = suggestionsState.value

    fun setSearchFieldsState(value: SearchFieldsState) {
        searchFieldsState.value = value
    }

    fun setSuggestionsState(value: SuggestionsState?) {
        suggestionsState.value = value
    }

    private fun handleRecentSearches(recentSearches: List<RecentSearch>) {
        updateRecentSearches(recentSearches)
    }

    private fun updateRecentSearches(recentSearches: List<RecentSearch>) {
        // Keywords become the label and jobCount becomes numberOfNew: keywords "nurse" with
        // jobCount 3 gives label "nurse" and numberOfNew 3.
        this.recentSearches = recentSearches.map {
            SuggestionsState.RecentSearches.RecentSearchItem(
                it.searchParams.keywords,
                it.jobCount,
                it.searchParams
            )
        }
        // A cache emission refreshes the list but never opens the panel from null.
        if (suggestionsState.value is SuggestionsState.RecentSearches) {
            setSuggestionsState(SuggestionsState.RecentSearches(this.recentSearches))
        }
    }
}
