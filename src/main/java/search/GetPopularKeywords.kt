/*
 * Emits a flow holding at most one PopularKeywords, built from the suggestions for the user's
 * saved country. The flow ends once the block finishes.
 */
package search

import app.jobs.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import suggestions.SuggestionsRepository

class GetPopularKeywords(
    private val suggestionsRepository: SuggestionsRepository,
    private val userRepository: UserRepository
) {
    suspend fun loadPopularKeywords(): Flow<PopularKeywords> = channelFlow {
        try {
            val country = userRepository.getSavedCountry()
            val searchParamsSuggestion = suggestionsRepository.getSuggestions(country)
            // The result of trySend is ignored.
            trySend(
                PopularKeywords(
                    searchParamsSuggestion.country.nameRes,
                    searchParamsSuggestion.typicalLocation,
                    searchParamsSuggestion.popularKeywords
                )
            )
        } catch (exception: Exception) {
            // Closing without a cause ends the flow normally, so collectors see it complete with
            // no value rather than get the exception.
            close()
        }
    }
}
