/*
 * Maps a suggestion response into a list of Suggestion objects, one per string in its attributes,
 * all sharing one id.
 */
package com.dorvodex.android.network.models

data class SuggestionResponse(
    val data: ResponseWrapper.Data<Attributes>,
    val jsonApi: ResponseWrapper.JsonApi
) {
    data class Attributes(
        val suggestions: List<String>
    )

    companion object {
        fun map(suggestionResponse: SuggestionResponse): List<Suggestion> {
            return suggestionResponse.data.attributes.suggestions.map {
                // For example, id "abc?x=1" gives each Suggestion the id "abc", and an empty
                // suggestions list gives an empty result.
                Suggestion(
                    suggestion = it,
                    // the response id without anything after "?"
                    id = suggestionResponse.data.id.split("?").firstOrNull() ?: ""
                )
            }
        }
    }
}
