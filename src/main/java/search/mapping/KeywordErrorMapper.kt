/*
 * Maps an empty keyword to the missingKeyword string resource and any other value to null.
 */
package search.mapping

import com.dorvodex.android.R

object KeywordErrorMapper {
    fun resourceFor(value: String): Int? = resourceIfEmpty(value)

    private fun resourceIfEmpty(value: String): Int? =
        if (value.isEmpty()) R.string.missingKeyword else null
}
