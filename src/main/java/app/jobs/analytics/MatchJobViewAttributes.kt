/*
 * Describes one visible job card for impressions: its item, pixel offset, height, data index and
 * position type.
 */
package app.jobs.analytics

import app.onplatform.view.JobListItem.UIMatchJobItem as JobCardItem
import com.dorvodex.android.analytics.impression.PositionType

data class MatchJobViewAttributes(
    val item: JobCardItem?,
    val top: Int,
    val height: Int,
    val dataIndex: Int,
    val positionType: PositionType
)
