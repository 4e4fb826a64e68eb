/*
 * Holds the position and size of one visible job card, with its data index and position type.
 */
package app.analytics.tracking

import com.dorvodex.android.analytics.impression.PositionType

data class ViewAttributes(
    val top: Int,
    val height: Int,
    val dataIndex: Int,
    val positionType: PositionType,
)
