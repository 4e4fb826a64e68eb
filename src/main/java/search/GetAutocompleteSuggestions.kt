/*
 * Fetches keyword autocomplete candidates on the provider's main dispatcher and returns them as
 * MatchingSuggestions. Each suggestion records where the typed keywords occur inside the
 * candidate.
 */
package search

import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import autocomplete.repository.AutocompleteRepository
import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import job.model.MatchingSuggestion
import kotlinx.coroutines.withContext
import app.util2.StringUtils

class GetAutocompleteSuggestions(
    private val autocompleteRepository: AutocompleteRepository,
    private val userRepository: UserRepository,
    private val dispatchWrapper: DispatcherProvider
) {
    suspend operator fun invoke(
        keywords: String,
        limit: Int,
        siteId: String? = null
    ): List<MatchingSuggestion> {
        return withContext(dispatchWrapper.main()) {
            // A null siteId falls back to the user's stored site. Each candidate's id is its list
            // position, so the third becomes "2". Its matchRange comes from a case-insensitive
            // search for the keywords.
            autocompleteRepository.getAutocompleteSuggestions(
                siteId = siteId ?: userRepository.getSiteId(),
                type = AutocompleteSuggestion.Type.Keywords,
                query = keywords,
                limit = limit
            ).candidates.mapIndexed { index, candidate ->
                MatchingSuggestion(
                    id = index.toString(),
                    suggestion = candidate,
                    matchRange = StringUtils.indexOfRange(candidate, keywords, ignoreCase = true)
                )
            }
        }
    }
}
