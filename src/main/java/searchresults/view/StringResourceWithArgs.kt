/*
 * Pairs a @StringRes resource id with the format arguments that fill it.
 */
package searchresults.view

import androidx.annotation.StringRes

data class StringResourceWithArgs(
    @StringRes
    val resourceId: Int,
    val args: List<Any>,
)
