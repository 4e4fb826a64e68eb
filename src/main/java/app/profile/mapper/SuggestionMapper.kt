package app.profile.mapper

import app.util2.StringUtils
import job.model.MatchingSuggestion
import prediction.PredictionPayload

class SuggestionMapper {

    fun toSuggestions(term: String, response: PredictionPayload): List<MatchingSuggestion> {
        // Results with a null or empty id are dropped, so every suggestion keeps a usable id.
        return response.results.filter {
            it.id.isNullOrEmpty().not()
        }.map {
            MatchingSuggestion(
                id = it.id.orEmpty(),
                value = it.text,
                matchRange = StringUtils.indexOfRange(it.text, term, ignoreCase = true)
            )
        }
    }
}
