/*
 * Turns a place-prediction response into suggestions, dropping results without a place id and
 * recording where the search term appears in each result's text, ignoring case.
 */
package app.profile.mapper

import app.util2.StringUtils
import com.dorvodex.android.features.myprofile.data.model.aws.PredictionResponse
import job.model.MatchingSuggestion

class AwsSuggestionMapper {

    fun toSuggestions(term: String, response: PredictionResponse): List<MatchingSuggestion> {
        return response.results.filter {
            // Because null or empty ids are removed here, the orEmpty below never produces a blank
            // id.
            it.placeId.isNullOrEmpty().not()
        }.map {
            MatchingSuggestion(
                id = it.placeId.orEmpty(),
                suggestion = it.text,
                matchRange = StringUtils.indexOfRange(it.text, term, ignoreCase = true)
            )
        }
    }
}
