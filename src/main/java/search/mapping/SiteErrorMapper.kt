/*
 * Maps an empty site value to the missingSite string resource and any other value to null.
 */
package search.mapping

import com.dorvodex.android.R

object SiteErrorMapper {
    fun resourceFor(value: String): Int? = resourceIfEmpty(value)

    private fun resourceIfEmpty(value: String): Int? =
        if (value.isEmpty()) R.string.missingSite else null
}
