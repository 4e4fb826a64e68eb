/*
 * Builds one SavedAlert for each entry in the response data.
 */
package app.quanoza.mapper

import com.dorvodex.android.domain.SavedAlert
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.quanoza.data.network.SavedAlertResponse

/** Maps the saved-searches response into alerts, one per entry and in the same order. */
object SavedAlertMapper {
    fun map(response: SavedAlertResponse): List<SavedAlert> =
        response.data.map { datum ->
            val attributes = datum.attributes
            // A missing email setting reads as off, and missing keywords or location read as empty
            // text. siteId, salaryMin and distanceKms pass through as they come, and workType
            // becomes jobType.
            SavedAlert(
                id = datum.id,
                emailEnabled = attributes.emailEnabled ?: false,
                searchParams = SearchParams(
                    siteId = attributes.siteId,
                    keywords = attributes.keywords.orEmpty(),
                    location = attributes.location.orEmpty(),
                    salaryMin = attributes.salaryMin,
                    distanceKms = attributes.distanceKms,
                    jobType = attributes.workType
                )
            )
        }
}
