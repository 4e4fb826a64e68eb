/*
 * Maps an empty location to the missingLocation string resource and any other value to null.
 */
package search.mapping

import com.dorvodex.android.R

object LocationErrorMapper {
    fun resourceFor(value: String): Int? = resourceIfEmpty(value)

    private fun resourceIfEmpty(value: String): Int? =
        if (value.isEmpty()) R.string.missingLocation else null
}
