/*
 * The countryName field holds the country's nameRes Int, not text.
 */
package search

data class PopularKeywords(
    val countryName: Int,
    val locationHint: String,
    val keywords: List<String>
)
