/*
 * Turns a matching-search response into the list items shown as search results. mapResponse builds
 * one SearchTrackingParams per response with fresh random ids and passes it as the parent of every
 * job's tracking params. Each JobAttrib becomes a Job whose content comes from the attribute
 * itself and whose saved flag comes from the engagement cache, looked up by job id. A first page
 * gets a result-count item in front of its jobs, and a response with no jobs maps to an empty list
 * on any page.
 */
package onplatform

import dates.DateParser
import app.jobs.SearchResultItem
import app.jobs.UserRepository
import app.jobs.cache.JobEngagementCache
import app.prompt.badge.toPromptBadge
import mapping.StatusMappings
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
import onplatform.search.MatchingResultItem as SearchListItem
import java.time.Instant
import java.util.UUID

class OnPlatformJobMapper(
    private val userRepository: UserRepository,
    private val userParamStore: JobEngagementCache
) {
    private fun OnPlatformMatchingResponse.buildSearchTrackingParams(
        searchContext: SearchContext, metaData: Map<String, Any>
    ): SearchTrackingParams {
        // Both ids are made on every call, so mapping the same response twice gives different
        // search ids. tk is the search id followed by a second random UUID.
        val openSearchQueryId = UUID.randomUUID().toString()
        val requestId = "${openSearchQueryId}-${java.util.UUID.randomUUID()}"

        // A missing or non-string requestToken becomes an empty string.
        val sonicRequestToken = metaData["requestToken"] as? String ?: ""

        return SearchTrackingParams(
            searchId = openSearchQueryId,
            searchRequestToken = sonicRequestToken,
            tk = requestId,
            pageNumber = page.page,
            pageSize = page.pageSize,
            totalJobs = page.resultCount,
            searchSourcePage = searchContext.sourcePage,
            siteId = userRepository.getSiteId(),
            solMetaData = metaData.toSolMetadata()
        )
    }

    fun mapResponse(
        response: OnPlatformMatchingResponse, searchContext: SearchContext
    ): List<SearchListItem> {
        val metaData = response.solMetadata ?: emptyMap()
        val searchTrackingParams = response.buildSearchTrackingParams(searchContext, metaData)

        return when {
            // The empty check runs before the page check, so page 1 with no jobs gets no
            // results-metadata item.
            response.jobs.isEmpty() -> emptyList()
            response.page.page == 1 -> listOf(SearchListItem.ResultsMetadata(response.page.resultCount)) + toJobResults(
                response, searchTrackingParams
            )
            else -> toJobResults(response, searchTrackingParams)
        }
    }


    private fun toJobResults(
        jorMatchingResponse: OnPlatformMatchingResponse, searchTrackingParams: SearchTrackingParams
    ): List<SearchListItem.JobResult> {
        val metadata = jorMatchingResponse.solMetadata ?: emptyMap()
        return jorMatchingResponse.jobs.map { jobAttrib ->
            SearchResultItem(
                resultJob = Job(
                    content = jobAttrib.toJobPosting(),
                    userParam = jobAttrib.toJobState(),
                ),
                trackingParams = JobTrackingParams(
                    parent = searchTrackingParams,
                    sectionedIndex = SectionedIndex.parse(
                        sectionType = jobAttrib.section, rank = jobAttrib.sectionIndex
                    ),
                    solMetaData = metadata.toSolMetadata()
                )
            ).let { SearchListItem.JobResult(it) }
        }
    }


    /**
     * isDirectPosting and isQuickApply are true for every job. The country code comes from the
     * user repository rather than the job, and isExpired compares the parsed expiry with the clock
     * at mapping time.
     */
    private fun JobAttrib.toJobPosting(): JobContent {
        return JobContent(
            id = id,
            title = title,
            employer = employer?.name.orEmpty(),
            location = location.value,
            countryCode = userRepository.getCountry().code,
            abstractText = `abstract`,
            fullDescription = content,
            shareLink = url,
            salary = salary?.toSalary(),
            listedDate = DateParser.parseInstant(createdAt),
            isDirectPosting = true,
            isQuickApply = true,
            isUrgentHiring = metadata.urgentHiring ?: false,
            workType = workTypes.joinToString { it.name },
            advertiser = advertiser.name,
            isExpired = DateParser.parseInstant(expiresAt) < Instant.now(),
            promptBadge = promptBadge?.toPromptBadge()
        )
    }

    private fun PeriodData.toSalaryPeriod(): Period {
        // The constant is looked up by PeriodData's name, so both enums must share constant names,
        // and an unmatched name makes valueOf throw IllegalArgumentException.
        return Period.valueOf(name)
    }

    private fun SalaryData.toSalary(): Salary? {
        // A salary with no period maps to null, which drops its currency and amounts.
        return period?.let {
            Salary.Structured(
                currency = currency,
                min = min,
                max = max,
                period = it.toSalaryPeriod()
            )
        }
    }


    private fun JobAttrib.toJobState(): UserJobParam {
        // isSaved is true only when the cache holds an entry for this id whose isSaved is true, so
        // an absent entry counts as not saved.
        val savedJob = userParamStore.get(id)
        return UserJobParam(
            jobId = id,
            isSaved = savedJob?.isSaved == true,
            userEngagementState = StatusMappings.engagementStates.getOrDefault(
                                            userEngagementState.name,
                                            UserEngagementState.Unknown
                                        ),
            userEngagementStateUpdatedAt = userEngagementStateUpdatedAt?.takeIf(String::isNotBlank)?.let(DateParser::parseInstant)
        )
    }

    private fun Map<String, Any>.toSolMetadata(): SolMetadata {
        return SolMetadata(this)
    }
}
