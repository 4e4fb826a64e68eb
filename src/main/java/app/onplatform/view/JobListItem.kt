/*
 * Models the rows of a paged job list: a header carrying a total count, or a job card bundling
 * job, display and tracking data with its click, save, apply and long-press callbacks.
 */
package app.onplatform.view

import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import myjobs.screen.JobCardData

sealed class JobListItem {
  data class UIMatchJobItem(
    val job: Job,
    val jobData: JobCardData,
    val trackingParams: JobTrackingParams,
    val onClickJobCard: () -> Unit,
    val onToggleSaveJob: () -> Unit,
    val onApplyJob: () -> Unit,
    val onLongPress: () -> Unit,
  ) : JobListItem()

  data class UIHeaderItem(val total: Int) : JobListItem()
}
