/*
 * Turns a job search network response into domain objects: either a full JobSearch with facets,
 * pagination and related searches, or a lighter ObroNixSearch that holds only result items and
 * tracking. Both public entry points first build one SearchTrackingParams from the response meta.
 * They then map each job datum through toJobDetails and toUserState, and attach per-job
 * JobTrackingParams that point back to that shared parent. Facet labels come from the delegated
 * Resources2 getString. Site ids come from userRepository for per-job related searches, but from
 * the request params for search-level ones.
 */
package app.search.mapping

import app.util.parseDate
import app.jobs.Resources2
import app.jobs.SearchResultItem
import app.jobs.UserRepository
import app.facets.FacetOption
import app.facets.Facets
import obronix.ObroNixSearch
import com.dorvodex.android.R
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.search.data.network.JobAttributes
import com.dorvodex.android.features.search.data.network.JobLinks
import com.dorvodex.android.features.search.data.network.JobSearchLinks
import com.dorvodex.android.features.search.data.network.JobSearchMeta
import com.dorvodex.android.features.search.data.network.JobSearchResponseBody
import com.dorvodex.android.network.models.RelatedSearch
import com.dorvodex.android.ng.domain.ApplicationStatus
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.JobSearchPagination
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SearchFreshness
import com.dorvodex.android.ng.domain.SearchSorting
import com.dorvodex.android.ng.domain.SearchTimeStamps
import com.dorvodex.android.ng.domain.SearchTrackingParams
import com.dorvodex.android.ng.domain.SearchTrackingParamsKt.toAbExperimentList
import com.dorvodex.android.ng.domain.SectionSizes
import com.dorvodex.android.ng.domain.SectionedIndex
import com.dorvodex.android.ng.domain.ShowJobDetailActions
import com.dorvodex.android.ng.domain.SolMetadata
import com.dorvodex.android.ng.domain.UserEngagementState
import com.dorvodex.android.ng.network.models.DatumWithLinks
import job.model.JobContent
import mapping.StatusMappings
import job.model.Salary
import job.model.UserJobParam
import java.time.Instant

/**
 * Implements Resources2 by forwarding to the given instance, which is how the getString calls in
 * toFacets resolve without a stored field.
 */
class JobSearchMapper(
    resource: Resources2,
    private val userRepository: UserRepository,
) : Resources2 by resource {

    /**
     * Absent text attributes become empty strings and absent flags become false, while
     * fullDescription, listedDate, the links and salary stay nullable. workType joins names with
     * joinToString's default separator, so types "Full time" and "Contract" give "Full time,
     * Contract". Each job gets the whole response's related searches, not its own.
     */
    private fun toJobDetails(job: DatumWithLinks<JobAttributes, JobLinks>, relatedSearches: List<RelatedSearch>?) = JobContent(
        id = job.id,
        title = job.attributes.title.orEmpty(),
        employer = job.attributes.employer?.name.orEmpty(),
        location = job.attributes.location?.name.orEmpty(),
        countryCode = job.attributes.location?.countryCode.orEmpty(),
        abstractText = job.attributes.abstract.orEmpty(),
        fullDescription = job.attributes.content,
        listedDate = job.attributes.listedDate?.parseDate(),
        isSponsored = job.attributes.isSponsored ?: false,
        isDirectPosting = job.attributes.isDirectPosting ?: false,
        externalLink = job.links.external,
        quickApplyLink = job.links.quickApply,
        isQuickApply = job.attributes.isQuickApply ?: false,
        isExternal = job.attributes.isExternal ?: false,
        shareLink = job.links.share,
        isUrgentHiring = job.attributes.isUrgentHiring ?: false,
        salary = job.attributes.formattedSalary?.let { Salary.Formatted(it) },
        advertiser = job.attributes.advertiser?.name ?: "",
        isExpired = job.attributes.isExpired ?: false,
        workType = job.attributes.workTypes?.joinToString { it.name } ?: "",
        relatedSearches = relatedSearches?.map {
            // getSiteId runs once per related search per job, so 20 jobs with 3 related searches
            // make 60 calls.
            SearchParams(
                siteId = userRepository.getSiteId(),
                keywords = it.keywords.orEmpty(),
                location = it.location.orEmpty(),
                freshness = SearchFreshness.AllJobs,
            )
        } ?: emptyList(),
        promptBadge = StatusMappings.promptBadges.getOrDefault(job.attributes.promptBadge, null),
        missingTerms = job.attributes.unmatchedTokens ?: emptyList()
    )

    /**
     * Gives null only when the map is null; an empty map still yields a SolMetadata.
     */
    private fun toSolMetadata(metadata: Map<String, Any>?) = metadata?.let { SolMetadata(metadata) }

    /**
     * Always two options with fixed literal labels; a null selectedOption leaves both unselected.
     */
    private fun sortOptions(selectedOption: SearchSorting?) = listOf(
        FacetOption(name = "Relevance", value = SearchSorting.Score, isSelected = selectedOption == SearchSorting.Score),
        FacetOption(name = "Date",value = SearchSorting.ListedDate, isSelected = selectedOption == SearchSorting.ListedDate)
    )

    /**
     * A status string missing from the StatusMappings tables falls back to the Unknown value of
     * its enum instead of failing; dates stay null when absent.
     */
    private fun toUserState(job: DatumWithLinks<JobAttributes, JobLinks>) = UserJobParam(
        jobId = job.id,
        appliedAt = job.attributes.appliedAt?.parseDate(),
        applyStatusUpdatedAt = job.attributes.applicationStatusUpdatedAt?.parseDate(),
        isSaved = job.attributes.isSaved ?: false,
        applicationStatus = StatusMappings.applicationStatuses.getOrDefault(job.attributes.applicationStatus, ApplicationStatus.Unknown),
        userEngagementState = StatusMappings.engagementStates.getOrDefault(job.attributes.userEngagementState, UserEngagementState.Unknown),
        userEngagementStateUpdatedAt = job.attributes.userEngagementStateUpdatedAt?.parseDate(),
    )

    /**
     * Only an explicit onlyNew of true selects NewJobs; null params, false or null all give
     * AllJobs.
     */
    private fun toFreshness(params: JobSearchMeta.Search.Params?): SearchFreshness {
        return if (params?.onlyNew == true) {
            val timestamps = toTimeStamps(params)
            SearchFreshness.NewJobs(timestamps)
        } else {
            SearchFreshness.AllJobs
        }
    }

    /**
     * Both fields are read as epoch seconds, so a millisecond value here would land roughly a
     * thousand times too far from the epoch.
     */
    private fun toTimeStamps(params: JobSearchMeta.Search.Params): SearchTimeStamps {
        val last = Instant.ofEpochSecond(params.lastAccessTimestamp)
        val since = Instant.ofEpochSecond(params.newSinceTimestamp)
        return SearchTimeStamps(last, since)
    }

    /**
     * Work type, salary and listed date each get a leading "all" option with an empty value from
     * toFacetFlow; distance gets none. In the salary list, the empty value parses to 0, so the
     * "all" entry carries value 0 and is selected only when salaryMin is exactly 0.
     */
    private fun toFacets(facets: JobSearchMeta.Facets, searchParams: SearchParams) = Facets(
        sort = sortOptions(searchParams.sort),
        jobType = facets.workType?.toFacetFlow(getString(R.string.all_work_types))
            ?.map {
                FacetOption(name = it.label, value = it.value, isSelected = searchParams.jobType == it.value)
            } ?: emptyList(),
        distanceKms = facets.distanceKms?.map {
            // The facet value is a string here; a non-numeric one makes toInt throw, unlike
            // salary, which falls back to 0.
            val value = it.value.toInt()
            FacetOption(name = it.label, value = value, isSelected = searchParams.distanceKms == value)
        } ?: emptyList(),
        salaryMin = facets.salaryMin?.toFacetFlow(getString(R.string.any_salary))
            ?.map {
                FacetOption(name = it.label, value = it.value.toLongOrNull() ?:0L, isSelected = searchParams.salaryMin == it.value.toLongOrNull() ?: 0L)
            } ?: emptyList(),
        listedDate = facets.listedDate?.toFacetFlow(getString(R.string.anytime))
            ?.map {
                // Selection is plain equality with the request's listedDate, so the "all" entry
                // matches only an empty-string listedDate.
                FacetOption(name = it.label, value = it.value, isSelected = searchParams.listedDate == it.value)
            } ?: emptyList(),
    )

    /**
     * Search-level related searches use the request's siteId, unlike the per-job ones. timeStamps
     * are always built from the meta params, even when freshness is AllJobs.
     */
    private fun JobSearchResponseBody.toJobSearch(
        params: SearchTrackingParams,
        searchParams: SearchParams
    ): JobSearch = JobSearch(
        id = meta.search.searchId,
        searchResultItems = data.map { job -> toJobWithTracking(job, params, meta.relatedSearches) },
        relatedSearches = meta.relatedSearches?.map { it.toSearchParams(searchParams.siteId) } ?: emptyList(),
        pagination = toPagination(meta, links),
        trackingParams = params,
        timeStamps = toTimeStamps(meta.search.params),
        searchParams = searchParams,
        facets = toFacets(meta.facets, searchParams),
    ).apply {
        // markAsSaved runs after construction; a null or false isSaved leaves the search in its
        // default saved state.
        if (meta.search.isSaved == true) {
            markAsSaved()
        }
    }

    /**
     * Inside with(search), bare names such as searchId, total and sections read from meta.search,
     * while params fields are named explicitly. A missing searchRequestToken is replaced by a
     * fixed constant string, so the field is never null.
     */
    private fun JobSearchMeta.toTrackingParams(context: SearchContext): SearchTrackingParams = with(search) {
        SearchTrackingParams(
            keywords = params.keywords.orEmpty(),
            location = params.location.orEmpty(),
            searchId = searchId,
            searchRequestToken = searchRequestToken ?: "00000000-0000-4000-8000-000000000000",
            tk = tk,
            pageNumber = params.page,
            pageSize = params.pageSize,
            totalJobs = total,
            searchSourcePage = context.sourcePage,
            sectionSizes = SectionSizes.parse(sections),
            flightId = flightId,
            serverExperimentTags = toAbExperimentList(abExperiments),
            searchTrackingToken = searchTrackingToken,
            siteId = params.siteId,
            currency = currency,
            solMetaData = toSolMetadata(solMetadata)
        )
    }

    /**
     * Used only by the JobSearch path; unlike toSearchResult, it also sets defaultAction, which
     * falls back to OpenJobDetailActivity when parsing fails.
     */
    private fun toJobWithTracking(job: DatumWithLinks<JobAttributes, JobLinks>, params: SearchTrackingParams, relatedSearches: List<RelatedSearch>?) = SearchResultItem(
        resultJob = Job(
            content = toJobDetails(job, relatedSearches),
            userParam = toUserState(job),
            defaultAction = ShowJobDetailActions.parse(job.attributes.defaultAction, ShowJobDetailActions.OpenJobDetailActivity)
        ),
        trackingParams = JobTrackingParams(
            parent = params,
            sectionedIndex = SectionedIndex.parse(job.attributes.section, job.attributes.sectionIndex),
            impressionToken = job.attributes.impressionToken,
            clickToken = job.attributes.clickToken,
            solMetaData = toSolMetadata(job.attributes.solMetadata),
        )
    )

    /**
     * Missing self, prev or next links become empty strings rather than null.
     */
    private fun toPagination(meta: JobSearchMeta, links: JobSearchLinks) = JobSearchPagination(
        currentPage = meta.search.params.page,
        pageSize = meta.search.params.pageSize,
        totalJobs = meta.search.total,
        currentPageUrl = links.self.orEmpty(),
        previousPageUrl = links.prev.orEmpty(),
        nextPageUrl = links.next.orEmpty(),
    )

    /**
     * Carries only site, keywords and location with AllJobs freshness; every other filter is left
     * at the SearchParams defaults.
     */
    private fun RelatedSearch.toSearchParams(siteId: String) = SearchParams(
        siteId = siteId,
        keywords = keywords.orEmpty(),
        location = location.orEmpty(),
        freshness = SearchFreshness.AllJobs,
    )

    /**
     * Builds items inline rather than through toJobWithTracking, so no defaultAction is passed to
     * Job. All items share the single trackingParams instance built above.
     */
    fun toSearchResult(searchContext: SearchContext, response: JobSearchResponseBody): ObroNixSearch {
        val trackingParams = response.meta.toTrackingParams(searchContext)
        return ObroNixSearch(
            searchResultItems = response.data.map { job ->
                SearchResultItem(
                    resultJob = Job(
                        content = toJobDetails(job, response.meta.relatedSearches),
                        userParam = toUserState(job),
                    ),
                    trackingParams = JobTrackingParams(
                        parent = trackingParams,
                        sectionedIndex = SectionedIndex.parse(job.attributes.section, job.attributes.sectionIndex),
                        impressionToken = job.attributes.impressionToken,
                        clickToken = job.attributes.clickToken,
                        solMetaData = toSolMetadata(job.attributes.solMetadata),
                    ),
                )
            },
            searchTrackingParams = trackingParams,
        )
    }

    /**
     * SearchParams are rebuilt from the response meta rather than taken from the caller, so facet
     * selections reflect what the server reports it searched.
     */
    fun toJobSearch(response: JobSearchResponseBody, searchContext: SearchContext): JobSearch{
        val trackingParams = response.meta.toTrackingParams(searchContext)
        return response.toJobSearch(trackingParams, response.meta.search.params.toSearchParams())
    }

    // Puts an "all" option with an empty value in front of the given facets.
    private fun List<JobSearchMeta.Facets.Facet>.toFacetFlow(allTypesLabel: String) = sequence {
        // The synthetic entry has the given label, an empty value and 0 as its third argument; it
        // always comes first, then the server's facets in order.
        yield(JobSearchMeta.Facets.Facet(allTypesLabel, "", 0))
        yieldAll(this@toFacetFlow)
    }.asIterable()

    /**
     * salaryMin and distanceKms that fail to parse become null rather than throwing, a null
     * quickApply becomes false, and freshness is derived through toFreshness from the same params.
     */
    private fun JobSearchMeta.Search.Params.toSearchParams() = SearchParams(
        siteId = siteId,
        keywords = keywords.orEmpty(),
        location = location.orEmpty(),
        salaryMin = salaryMin?.toLongOrNull(),
        distanceKms = distanceKms?.toIntOrNull(),
        sort = SearchSorting.parse(sort),
        jobType = workType,
        category = category,
        freshness = toFreshness(this),
        listedDate = listedDate,
        quickApply = quickApply ?: false,
    )
}
