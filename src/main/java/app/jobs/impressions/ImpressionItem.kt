/*
 * Snapshot of one visible job card: the item, its pixel offset and size, its data index and its
 * position type. Equality and hashing cover all five fields, including the private dataIndex, so
 * the same item at another index compares unequal.
 */
package app.jobs.impressions

import app.search3.JobListItem
import com.dorvodex.android.analytics.impression.PositionType

class ImpressionItem(
  val item: JobListItem?,
  val top: Int,
  val height: Int,
  private val dataIndex: Int,
  val positionType: PositionType,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ImpressionItem) return false

    if (item != other.item) return false
    if (top != other.top) return false
    if (height != other.height) return false
    if (dataIndex != other.dataIndex) return false
    if (positionType != other.positionType) return false

    return true
  }

  /**
   * Combines the fields with the multiplier 31 in declaration-independent order. A null item
   * contributes 0.
   */
  override fun hashCode(): Int {
    var result = item?.hashCode() ?: 0
    result = 31 * result + top
    result = 31 * result + height
    result = 31 * result + dataIndex
    result = 31 * result + positionType.hashCode()
    return result
  }

  override fun toString(): String {
    return "FreshJobViewAttributes(item=$item, top=$top, height=$height, dataIndex=$dataIndex, positionType=$positionType)"
  }
}
