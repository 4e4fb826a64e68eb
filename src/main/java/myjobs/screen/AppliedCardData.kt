/*
 * Holds one applied job's display text, plus a status and update time that may be null.
 */
package myjobs.screen

import com.dorvodex.android.ng.domain.ApplicationStatus

import java.time.Instant

data class AppliedCardData(
    val title: String,
    val employer: String,
    val location: String,
    val status: ApplicationStatus?,
    val statusUpdateTime: Instant?
)
