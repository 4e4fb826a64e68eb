/*
 * Wraps a job detail with a default for the save-search checkbox and a report-ad Uri.
 */
package jobdetail

import android.net.Uri
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobDetail

data class JobDetailData(
    val jobDetail: JobDetail,
    val saveSearchCheckboxDefaultChecked: Boolean,
    val reportAdUri: Uri,
) {

    val job: Job = jobDetail.job

    /**
     * A getter, so it parses again on every read; it is null when the job content has no external
     * link.
     */
    val contentUri: Uri?
        get() = job.content.externalLink.let { if (it != null) Uri.parse(it) else null }
}
