/*
 * Turns typed text into matching suggestions. The repository fetches up to maxSuggestions
 * candidates for a site and type. Each candidate is wrapped with an id based on its position and
 * the range where the text appears in it.
 */
package autocomplete2

import app.jobs.UserRepository
import app.util2.StringUtils
import autocomplete.repository.AutocompleteRepository
import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import job.model.MatchingSuggestion

class GetAutocompleteSuggestionsUseCase(
    private val autocompleteRepository: AutocompleteRepository,
    private val userRepository: UserRepository
) {
    suspend fun fetchSuggestions(
        text: String,
        type: AutocompleteSuggestion.Type,
        maxSuggestions: Int,
        siteId: String? = null
    ): List<MatchingSuggestion> {
        // When siteId is null, the user repository's site id is used. Ids follow list order, so
        // the first candidate gets "0". The text is matched ignoring case.
        return autocompleteRepository.getAutocompleteSuggestions(
            siteId = siteId ?: userRepository.getSiteId(),
            type = type,
            query = text,
            limit = maxSuggestions
        ).candidates.mapIndexed { index, candidate ->
            MatchingSuggestion(
                id = index.toString(),
                suggestion = candidate,
                matchRange = StringUtils.indexOfRange(
                    candidate, text, ignoreCase = true
                )
            )
        }
    }
}
