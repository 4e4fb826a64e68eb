package search

import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import autocomplete.AutocompleteRepository
import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import job.model.MatchingSuggestion
import kotlinx.coroutines.withContext
import text.TextMatcher

/**
 * Turns keyword autocomplete candidates into suggestions that carry the range of each title
 * matching the typed query.
 */
class GetAutocompleteSuggestions(
    private val autocompleteRepository: AutocompleteRepository,
    private val userRepository: UserRepository,
    private val dispatchWrapper: DispatcherProvider
) {
    suspend fun fetchSuggestions(
        query: String,
        countryId: Int,
        siteId: String? = null
    ): List<MatchingSuggestion> {
        // All of the work, including the repository call, runs inside the main dispatcher supplied
        // by the provider.
        return withContext(dispatchWrapper.main()) {
            autocompleteRepository.getAutocompleteSuggestions(
                siteId = siteId ?: userRepository.getSiteId(),
                suggestionType = AutocompleteSuggestion.Type.Keywords,
                keyword = query,
                countryId = countryId
            ).candidates.mapIndexed { index, candidate ->
                MatchingSuggestion(
                    id = index.toString(),
                    title = candidate,
                    matchRange = TextMatcher.matchRange(candidate, query, true)
                )
            }
        }
    }
}
