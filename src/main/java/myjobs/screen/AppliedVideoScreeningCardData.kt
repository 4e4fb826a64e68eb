/*
 * Bundles everything AppliedVideoScreeningCard draws or invokes: job text, nullable status and
 * update time, video recording state, and both click callbacks.
 */
package myjobs.screen

import com.dorvodex.android.ng.domain.ApplicationStatus
import java.time.Instant

data class AppliedVideoScreeningCardData(
    val title: String,
    val employer: String,
    val location: String,
    val status: ApplicationStatus?,
    val statusUpdateTime: Instant?,
    val videoRecordData: VideoRecordData,
    val onLoadJobDetail: () -> Unit,
    val onClickVideoRecord: () -> Unit,
) {

}
