/*
 * Immutable analytics event that pairs a job with its site id and tracking parameters, plus search
 * inputs that may be null.
 */
package app.events

import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import eventbus.AnalyticsEvent

data class OpenJobDetailEvent(
  val siteId: String,
  val job: Job,
  val trackingParams: JobTrackingParams,
  val searchInputs: SearchInputs?,
) : AnalyticsEvent
