/*
 * Builds JobContent records from job search, job detail, saved-jobs and matching responses, and
 * keeps them in an LRU cache keyed by job id. Each put method maps its response into JobContent
 * and passes it to putListing. putListing decides whether the record is stored and, if it is,
 * pushes it onto a shared flow. Related-search parameters get the site id read from the settings
 * store at the moment of mapping. Reads go through getListing, which expects the id to be present.
 */
package app.jobs.cache

import android.util.LruCache
import app.core.SettingsStore
import dates.DateParser
import app.prompt.badge.toPromptBadge
import mapping.StatusMappings
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.myjobs.data.network.MyJobsResponseBody
import com.dorvodex.android.features.onplatform.data.model.OnPlatformMatchingResponse
import com.dorvodex.android.features.search.data.network.JobSearchResponseBody
import com.dorvodex.android.network.models.JobDetailResponse
import com.dorvodex.android.ng.domain.SearchFreshness
import job.model.JobContent
import job.model.Salary
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Entries are evicted least recently used first once the total size passes 10 * 1024 * 1024
 * (10,485,760). The size is measured by LruCache's sizeOf, which is not overridden here, so each
 * entry counts as one.
 */
class JobCache(
    private val appPreferences: SettingsStore
) : LruCache<String, JobContent>(/*maxSize*/ 10 * 1024 * 1024) {

    /**
     * With no replay, one extra buffer slot and DROP_OLDEST, tryEmit never suspends or fails. A
     * slow collector sees only the newest pending record, and a record emitted while nobody
     * collects is lost.
     */
    private val events = MutableSharedFlow<JobContent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val eventFlow: Flow<JobContent> = events.asSharedFlow()

    /**
     * Every item in the response gets the same relatedSearches list from response.meta, so each
     * listing cached by one call carries identical related searches.
     */
    fun putSearchResults(response: JobSearchResponseBody) {
        response.data.forEach {
            val attributes = it.attributes
            // Missing text fields become empty strings and missing flags become false. Salary is
            // sanitized and then parsed only when formattedSalary is present. workType joins the
            // names with joinToString's default separator, so two types give "A, B". A null or
            // unmapped prompt badge key yields null.
            val jobContent = JobContent(
                id = it.id,
                title = attributes.title.orEmpty(),
                employer = attributes.employer?.name.orEmpty(),
                location = attributes.location?.name.orEmpty(),
                countryCode = attributes.location?.countryCode.orEmpty(),
                abstractText = attributes.abstract.orEmpty(),
                fullDescription = attributes.content,
                salary = attributes.formattedSalary?.let { Salary.sanitize(it) }?.let { Salary.parse(it) },
                listedDate = attributes.listedDate?.let(DateParser::parseInstant),
                isDirectPosting = attributes.isDirectPosting ?: false,
                isQuickApply = attributes.isQuickApply ?: false,
                isSponsored = attributes.isSponsored ?: false,
                isUrgentHiring = attributes.isUrgentHiring ?: false,
                workType = attributes.workTypes?.joinToString(transform = { it.name.toString() })
                    .orEmpty(),
                advertiser = attributes.advertiser?.name.orEmpty(),
                isExpired = attributes.isExpired ?: false,
                relatedSearches = response.meta.relatedSearches
                    ?.map {
                        // siteId is read from the settings store for each related search, so a
                        // site change between calls only affects later mappings.
                        SearchParams(
                            siteId = appPreferences.siteId,
                            keywords = it.keywords.orEmpty(),
                            location = it.location.orEmpty(),
                            freshness = SearchFreshness.AllJobs
                        )
                    }
                    .orEmpty(),
                promptBadge = StatusMappings.promptBadges.getOrDefault(attributes.promptBadge, null)
            )

            // Skipped when the id is already cached and this item has no content; see putListing.
            putListing(jobContent)
        }
    }

    /**
     * Precondition: the id must be cached. LruCache.get returns null for a missing or evicted id,
     * and the non-null return type then makes Kotlin throw NullPointerException. A successful read
     * also marks the entry as most recently used.
     */
    fun getListing(jobId: String): JobContent = get(jobId)

    /**
     * forceSponsored can only turn isSponsored on: false with a null attribute gives false, and
     * true with anything gives true. Unlike the list mappings, this one also fills normalisedTitle
     * and the share, external and quick-apply links.
     */
    fun putJobDetail(response: JobDetailResponse, forceSponsored: Boolean) {
        val jobContent = JobContent(
            id = response.data.id,
            title = response.data.attributes.title.orEmpty(),
            employer = response.data.attributes.employer?.name.orEmpty(),
            location = response.data.attributes.location?.name.orEmpty(),
            countryCode = response.data.attributes.location?.countryCode.orEmpty(),
            abstractText = response.data.attributes.abstract.orEmpty(),
            fullDescription = response.data.attributes.content,
            normalisedTitle = response.data.attributes.normalisedTitle,
            shareLink = response.data.links.share,
            salary = response.data.attributes.formattedSalary?.let { Salary.sanitize(it) }?.let { Salary.parse(it) },
            listedDate = response.data.attributes.listedDate?.let(DateParser::parseInstant),
            isDirectPosting = response.data.attributes.isDirectPosting ?: false,
            externalLink = response.data.links.external,
            quickApplyLink = response.data.links.quickApply,
            isQuickApply = response.data.attributes.isQuickApply ?: false,
            isSponsored = forceSponsored || response.data.attributes.isSponsored == true,
            isUrgentHiring = response.data.attributes.isUrgentHiring ?: false,
            workType = response.data.attributes.workTypes?.joinToString { it.name.orEmpty() }
                .orEmpty(),
            advertiser = response.data.attributes.advertiser?.name.orEmpty(),
            isExpired = response.data.attributes.isExpired ?: false,
            relatedSearches = response.meta.relatedSearches
                ?.map {
                    SearchParams(
                        siteId = appPreferences.siteId,
                        keywords = it.keywords.orEmpty(),
                        location = it.location.orEmpty(),
                        freshness = SearchFreshness.AllJobs
                    )
                }
                .orEmpty(),
            promptBadge = response.data.attributes.promptBadge?.let(StatusMappings.promptBadges::get)
        )
        // If this response has no content and the id is already cached, nothing is stored, and the
        // links and normalisedTitle from it are dropped.
        putListing(jobContent)
    }

    // An existing entry is only replaced when the new one carries a full description.
    private fun putListing(jobContent: JobContent) {
        // This lookup also refreshes the recency of the existing entry.
        val cached = get(jobContent.id)

        // Example: a detail with a description is cached. A later search result for the same id
        // with null content is neither stored nor emitted, while one that carries content replaces
        // it and is emitted.
        if (cached == null || jobContent.fullDescription != null) {
            put(jobContent.id, jobContent)
            // Only stored records are emitted, so collectors never see a record that the cache
            // turned away.
            events.tryEmit(jobContent)
        }
    }

    /**
     * isPremium is true only when directPostedAdType is one of StatusMappings.planNames; a null or
     * unlisted value gives false.
     */
    fun putMyJobs(response: MyJobsResponseBody) {
        for (datum in response.data) {
            val details = JobContent(
                id = datum.id,
                title = datum.attributes.title.orEmpty(),
                employer = datum.attributes.employer?.name.orEmpty(),
                location = datum.attributes.location?.name.orEmpty(),
                countryCode = datum.attributes.location?.countryCode.orEmpty(),
                abstractText = datum.attributes.abstract.orEmpty(),
                fullDescription = datum.attributes.content,
                salary = datum.attributes.formattedSalary?.let { Salary.sanitize(it) }?.let { Salary.parse(it) },
                listedDate = datum.attributes.listedDate?.let(DateParser::parseInstant),
                isDirectPosting = datum.attributes.isDirectPosting ?: false,
                isQuickApply = datum.attributes.isQuickApply ?: false,
                isSponsored = datum.attributes.isSponsored ?: false,
                isUrgentHiring = datum.attributes.isUrgentHiring ?: false,
                workType = datum.attributes.workTypes?.joinToString(transform = { it.name.toString() })
                    .orEmpty(),
                advertiser = datum.attributes.advertiser?.name.orEmpty(),
                isExpired = datum.attributes.isExpired ?: false,
                isPremium = datum.attributes.directPostedAdType in StatusMappings.planNames,
                promptBadge = StatusMappings.promptBadges.getOrDefault(datum.attributes.promptBadge, null)
            )

            putListing(details)
        }
    }

    /**
     * Only id, title, the urgent-hiring flag and the prompt badge are mapped, and every other
     * field takes JobContent's defaults. Whether an existing entry is replaced therefore depends
     * on the default for fullDescription. A null badge stays null.
     */
    fun putMatchingJobs(response: OnPlatformMatchingResponse) {
        for (job in response.jobs) {
            val details = JobContent(
                id = job.id,
                title = job.title,
                isUrgentHiring = job.metadata.urgentHiring ?: false,
                promptBadge = job.promptBadge?.let { params ->
                    params.toPromptBadge()
                }
            )

            putListing(details)
        }
    }
}
