/*
 * Tests the search form's SearchViewModel, built from real use cases. Autocomplete goes over
 * Retrofit to a BackendServer, and recent searches come from a proxy repository that holds one
 * stored search. Each test calls a view model input, and then idleUntil runs the main looper,
 * where the model's work is scheduled, until the expected UI state or effect appears. The second
 * test starts collecting the events flow before acting, so the search effect emitted on choosing a
 * location is caught.
 */
package search

import android.app.Application
import android.os.Looper
import app.jobs.UserRepository
import app.recentsearch.RecentSearchRepository
import app.search4.SearchViewModel
import app.searchparams.SearchParamsStore
import autocomplete.SearchStateMapper
import autocomplete.repository.AutocompleteRepository
import autocomplete2.GetAutocompleteSuggestionsUseCase
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.search.data.network.AutocompleteService
import com.dorvodex.android.ng.domain.RecentSearch
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import recentsearch.GetRecentSearches
import recentsearch.RecentSearchStoreLoader
import search.cache.RecentSearchesCache
import search.form.effect.SearchEffect
import search.form.state.SearchSuggestions
import stubs.backend.BackendServer

/** Job 16: the search form's view model with its suggestions from the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchViewModelTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, which stop()
     * shuts down.
     */
    private val backend = BackendServer.start(0)
    /**
     * Only getSiteId answers, with the site id the search must carry.
     */
    private val users = SearchTestKit.answering<UserRepository>("getSiteId" to "jse-au")
    private val stored = listOf(RecentSearch(SearchParams("jse-au", keywords = "nurse", location = "Brisbane")))
    /**
     * One cache shared by GetRecentSearches and the loader that fills it from the repository.
     */
    private val cache = RecentSearchesCache()
    private val viewModel = SearchViewModel(
        GetRecentSearches(cache, RecentSearchStoreLoader(cache, SearchTestKit.answering<RecentSearchRepository>("getRecentSearches" to stored, "refreshJobCounts" to Single.just(stored)))),
        GetAutocompleteSuggestionsUseCase(AutocompleteRepository(SearchTestKit.retrofit(backend).create(AutocompleteService::class.java)), users),
        SearchStateMapper(),
        users,
        SearchParamsStore(),
    )

    @After
    fun stop() = backend.stop()

    /** Runs the main looper (the view model's scope) until the condition holds, up to five seconds. */
    private fun idleUntil(condition: () -> Boolean) {
        // Up to 100 rounds of 100 ms of looper time and a 50 ms real sleep, which is about 5 s of
        // real time. It returns silently if the condition never holds, leaving the assertions to
        // fail.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun `typing a keyword shows the backend's suggestions after the pause`() {
        viewModel.onKeywordInputChanged("nur", 3..3)
        idleUntil { viewModel.currentUiState.suggestions is SearchSuggestions.KeywordSuggestions &&
            (viewModel.currentUiState.suggestions as SearchSuggestions.KeywordSuggestions).autocompleteItems.isNotEmpty() }

        val items = (viewModel.currentUiState.suggestions as SearchSuggestions.KeywordSuggestions).autocompleteItems
        // The backend's suggestions for "nur", in its order.
        assertEquals(listOf("Registered Nurse", "Aged Care Nurse"), items.map { it.keyword })
    }

    @Test
    fun `an empty keyword shows the recent searches, and choosing a location runs the search`() {
        val effects = mutableListOf<SearchEffect>()
        // Unconfined starts collecting at once on this thread, so no effect emitted after this
        // line is missed.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { effects += it } }

        viewModel.onKeywordInputChanged("", 0..0)
        idleUntil { viewModel.currentUiState.suggestions is SearchSuggestions.RecentSearches &&
            (viewModel.currentUiState.suggestions as SearchSuggestions.RecentSearches).recentSearchSuggestions.isNotEmpty() }
        val recent = (viewModel.currentUiState.suggestions as SearchSuggestions.RecentSearches).recentSearchSuggestions
        // single() also fails if more than one recent search is offered.
        assertEquals("nurse" to "Brisbane", recent.single().keyword to recent.single().location)

        viewModel.onKeywordChanged("developer")
        viewModel.onLocationSelected("Sydney")
        idleUntil { effects.isNotEmpty() }
        // Cancelling stops the collector, so effects is no longer written while it is read.
        collector.cancel()

        // Exactly one effect is expected, and it must be a Search carrying the keyword, the
        // location and the user's site id.
        val search = effects.single() as SearchEffect.Search
        assertEquals("developer", search.params.searchParams.keywords)
        assertEquals("Sydney", search.params.searchParams.location)
        assertTrue(search.params.searchParams.siteId == "jse-au")
    }
}
