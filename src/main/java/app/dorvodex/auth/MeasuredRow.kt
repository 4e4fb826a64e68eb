/*
 * Groups the Placeables of one row with a width and height that can be changed after creation.
 */
package app.dorvodex.auth

import androidx.compose.ui.layout.Placeable

internal data class MeasuredRow(
    val items: MutableList<Placeable>,
    var width: Int,
    var height: Int,
)
