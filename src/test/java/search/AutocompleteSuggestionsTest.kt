/*
 * Runs the autocomplete use case against a local backend server through Retrofit, with the user's
 * site fixed, and checks keyword and location suggestions. Port 0 lets the server pick a free
 * port. Each test instance starts its own server, which stop shuts down after the test.
 */
package search

import app.jobs.UserRepository
import autocomplete.repository.AutocompleteRepository
import autocomplete2.GetAutocompleteSuggestionsUseCase
import com.dorvodex.android.features.search.data.network.AutocompleteService
import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** Job 16: the search form's suggestions, from the use case down to GET autocomplete. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutocompleteSuggestionsTest {
    private val backend = BackendServer.start(0)
    private val repository = AutocompleteRepository(SearchTestKit.retrofit(backend).create(AutocompleteService::class.java))
    private val useCase = GetAutocompleteSuggestionsUseCase(repository, SearchTestKit.answering<UserRepository>("getSiteId" to "jse-au"))

    @After
    fun stop() = backend.stop()

    @Test
    fun `a typed keyword gives matching titles with the typed part marked`() = runBlocking {
        val suggestions = useCase.fetchSuggestions("nur", AutocompleteSuggestion.Type.Keywords, maxSuggestions = 10)

        assertEquals(listOf("Registered Nurse", "Aged Care Nurse"), suggestions.map { it.suggestion })
        // The range starts at the N of Nurse, index 11, and ends at 14, which is 11 plus the three
        // typed letters. The end therefore lies one past the marked part.
        assertEquals(11..14, suggestions[0].matchRange)
    }

    @Test
    fun `a typed location gives places, at most the number asked for`() = runBlocking {
        assertEquals(listOf("Sydney"), useCase.fetchSuggestions("syd", AutocompleteSuggestion.Type.Location, 10).map { it.suggestion })
        // With a limit of 1, a one-letter query that could match many places still returns at most
        // one.
        assertTrue(useCase.fetchSuggestions("s", AutocompleteSuggestion.Type.Location, 1).size <= 1)
    }
}
