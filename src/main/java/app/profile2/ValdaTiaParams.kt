/*
 * Holds a job's id, title, employer, location, sponsorship and country code with source page and
 * optional tracking and search context; @Parcelize generates the Parcelable code so it can travel
 * in Android bundles.
 */
package app.profile2

import android.os.Parcelable
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.SourcePage
import kotlinx.parcelize.Parcelize

@Parcelize
data class ValdaTiaParams(
  val jobId: String,
  val jobTitle: String,
  val employer: String,
  val jobLocation: String,
  val isSponsored: Boolean,
  val jobCountryCode: String,
  val sourcePage: SourcePage,
  val applyingFromSerp: Boolean,
  val trackingParams: JobTrackingParams?,
  val searchInputs: SearchInputs?,
) : Parcelable
