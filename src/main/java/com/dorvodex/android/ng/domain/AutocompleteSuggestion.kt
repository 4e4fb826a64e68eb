/*
 * Holds the candidate completions returned for one search term, tagged with whether it is a
 * keyword or a location suggestion.
 */
package com.dorvodex.android.ng.domain

data class AutocompleteSuggestion(
  val type: Type,
  val searchTerm: String,
  val candidates: List<String>
) {
  enum class Type(val apiUrlPath: String) {
    Keywords("keyword"),
    Location("location")
  }
}
