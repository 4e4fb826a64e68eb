/*
 * Maps each matching suggestion one to one to a location suggestion, copying its id, text and
 * match range.
 */
package app.onboarding.model

import job.model.MatchingSuggestion

fun List<MatchingSuggestion>.toLocationSuggestions() = map {
    LocationSelection.LocationSuggestion(
        id = it.id,
        suggestion = it.suggestion,
        matchRange = it.matchRange,
    )
}
