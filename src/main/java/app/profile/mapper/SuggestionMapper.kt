/*
 * Turns a place-index text search response into suggestions, skipping results without a place id
 * and marking where the term appears in each place label, ignoring case.
 */
package app.profile.mapper

import app.util2.StringUtils
import job.model.MatchingSuggestion
import aws.sdk.kotlin.services.location.model.SearchPlaceIndexForTextResponse

class SuggestionMapper {

    fun toSuggestions(term: String, response: SearchPlaceIndexForTextResponse): List<MatchingSuggestion> {
        return response.results.filter {
            it.placeId.isNullOrEmpty().not()
        }.map {
            MatchingSuggestion(
                id = it.placeId.orEmpty(),
                suggestion = it.place?.label.orEmpty(),
                matchRange = StringUtils.indexOfRange(it.place?.label.orEmpty(), term, ignoreCase = true)
            )
        }
    }
}
