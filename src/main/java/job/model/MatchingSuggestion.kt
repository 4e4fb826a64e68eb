/*
 * Pairs a suggestion's id and text with an optional match range.
 */
package job.model

import job.model.MatchRange

data class MatchingSuggestion(
    val id: String,
    val suggestion: String,
    val matchRange: MatchRange?
)
