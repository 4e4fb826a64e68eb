/*
 * Holds a visible list item's offset, size, index and position type.
 */
package jobdetail.tracking

import com.dorvodex.android.analytics.impression.PositionType

data class ViewAttributes(
    val top: Int,
    val height: Int,
    val dataIndex: Int,
    val positionType: PositionType,
)
