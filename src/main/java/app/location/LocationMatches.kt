/*
 * Maps each suggestion to a Match one-to-one, keeping order; an empty list gives an empty list.
 */
package app.location

import job.model.MatchingSuggestion

fun List<MatchingSuggestion>.toMatches(): List<LocationAction.Match> {
    return map {
        LocationAction.Match(it.id, it.suggestion, it.matchRange)
    }
}
