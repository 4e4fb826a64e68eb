package onplatform

import app.date.toInstant
import app.jobs.SearchResultItem
import app.jobs.UserRepository
import app.jobs.cache.JobEngagementCache
import app.prompt.badge.toPromptBadge
import mapping.StatusMappings
import app.text.nullIfBlank
import com.dorvodex.android.features.onplatform.data.model.JobAttrib
import com.dorvodex.android.features.onplatform.data.model.OnPlatformMatchingResponse
import com.dorvodex.android.features.onplatform.data.model.PeriodData
import com.dorvodex.android.features.onplatform.data.model.SalaryData
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SearchTrackingParams
import com.dorvodex.android.ng.domain.SectionedIndex
import com.dorvodex.android.ng.domain.SolMetadata
import com.dorvodex.android.ng.domain.UserEngagementState
import job.model.JobContent
import job.model.Period
import job.model.Salary
import job.model.UserJobParam
import onplatform.search.SearchListItem
import java.time.Instant
import java.util.UUID

class OnPlatformJobMapper(
    private val userRepository: UserRepository,
    private val userParamStore: JobEngagementCache
) {
    private fun OnPlatformMatchingResponse.buildSearchTrackingParams(
        searchContext: SearchContext, metaData: Map<String, Any>
    ): SearchTrackingParams {
        // A fresh id is generated on every call, so mapping the same response twice yields
        // different tracking ids.
        val openSearchQueryId = UUID.randomUUID().toString()
        // The request id is the query id plus a second random UUID, so it always begins with the
        // query id.
        val requestId = "${openSearchQueryId}-${java.util.UUID.randomUUID()}"

        // A missing or non-String "requestToken" becomes an empty token rather than failing.
        val sonicRequestToken = metaData["requestToken"] as? String ?: ""

        return SearchTrackingParams(
            openSearchQueryId = openSearchQueryId,
            sonicRequestToken = sonicRequestToken,
            requestId = requestId,
            currentPage = pagination.page,
            pageSize = pagination.pageSize,
            totalResultCount = pagination.total,
            sourcePage = searchContext.sourcePage,
            siteId = userRepository.getSiteId(),
            solMetadata = metaData.toSolMetadata()
        )
    }

    fun mapResponse(
        response: OnPlatformMatchingResponse, searchContext: SearchContext
    ): List<SearchListItem> {
        val metaData = response.metadata ?: emptyMap()
        val searchTrackingParams = response.buildSearchTrackingParams(searchContext, metaData)

        // The order of branches matters: an empty job list yields no items even on page 1, so no
        // Count is shown without results.
        return when {
            response.jobs.isEmpty() -> emptyList()
            // Only the first page is prefixed with the total result count; later pages append
            // results alone.
            response.pagination.page == 1 -> listOf(SearchListItem.Count(response.pagination.total)) + toJobResults(
                response, searchTrackingParams
            )
            else -> toJobResults(response, searchTrackingParams)
        }
    }


    private fun toJobResults(
        jorMatchingResponse: OnPlatformMatchingResponse, searchTrackingParams: SearchTrackingParams
    ): List<SearchListItem.Result> {
        // Each result gets a SolMetadata built from the same response metadata as the search-level
        // params, null treated as empty.
        val metadata = jorMatchingResponse.metadata ?: emptyMap()
        return jorMatchingResponse.jobs.map { jobAttrib ->
            SearchResultItem(
                resultJob = Job(
                    jobContent = jobAttrib.toJobPosting(),
                    jobState = jobAttrib.toJobState(),
                ),
                trackingParams = JobTrackingParams(
                    searchContext = searchTrackingParams,
                    sectionedIndex = SectionedIndex.parse(
                        sectionId = jobAttrib.section, recommendedIndex = jobAttrib.sectionIndex
                    ),
                    solMetadata = metadata.toSolMetadata()
                )
            ).let { SearchListItem.Result(it) }
        }
    }


    private fun JobAttrib.toJobPosting(): JobContent {
        return JobContent(
            id = id,
            title = title,
            advertiser = employer?.name.orEmpty(),
            locationName = location.name,
            countryCode = userRepository.getCountry().code,
            abstract = abstractText,
            description = content,
            url = url,
            salary = salary?.toSalary(),
            listedDate = createdAt.toInstant(),
            isOnPlatform = true,
            isApplyImmediately = true,
            isUrgentHiring = metadata.isUrgentHiring ?: false,
            workTypes = workTypes.joinToString { it.name },
            advertiserName = advertiser.name,
            isExpired = expiresAt.toInstant() < Instant.now(),
            tags = emptyList(),
            promptBadge = promptBadge?.toPromptBadge()
        )
    }

    private fun PeriodData.toSalaryPeriod(): Period {
        // Relies on PeriodData and Period sharing constant names; valueOf throws
        // IllegalArgumentException for a name Period lacks.
        return Period.valueOf(name)
    }

    private fun SalaryData.toSalary(): Salary? {
        // A salary without a period is dropped entirely and maps to null, even if currency, min
        // and max are present.
        return period?.let {
            Salary.StructuredSalary(
                currency = currency,
                min = min,
                max = max,
                period = it.toSalaryPeriod()
            )
        }
    }


    private fun JobAttrib.toJobState(): UserJobParam {
        // A job absent from the engagement cache is treated as not saved.
        val savedJob = userParamStore.get(id)
        return UserJobParam(
            jobId = id,
            isSaved = savedJob?.isSaved == true,
            userEngagementState = StatusMappings.engagementStates.getOrDefault(
                                            userEngagementState.name,
                                            UserEngagementState.Unknown
                                        ),
            userEngagementStateUpdatedAt = userEngagementStateUpdatedAt?.nullIfBlank()?.toInstant()
        )
    }

    private fun Map<String, Any>.toSolMetadata(): SolMetadata {
        return SolMetadata(this)
    }
}
