/*
 * Turns job, search and impression data into typed Hubble events and sends them only while the
 * current country allows it. Each event method makes a new random correlation id and builds a
 * solMetadata JSON object from the tracking params. It then goes through sendEvent, which drops
 * the event unless ableToOperate holds. countryIsValid is the only mutable state, and it is set by
 * updateSiteId. The smarter-search flag is read from UserRepository on every check, so it follows
 * country changes without a call here. init pushes the user id, country and device id to Hubble.
 */
package com.dorvodex.android.analytics

import app.hubble.di.Hubble
import app.jobs.CountryRepository
import app.jobs.UserRepository
import com.dorvodex.android.analytics.impression.Impression
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchFreshness
import com.dorvodex.android.ng.domain.SearchTrackingParams
import com.dorvodex.android.ng.domain.SolMetadata
import com.dorvodex.android.ng.domain.SourcePage
import events.ApplicationTipsType
import events.Country2
import events.Event2
import events.JobAdSnippetViewedEventData
import events.JobApplyDisplayedEventData
import events.JobApplyLinkoutDisplayedEventData
import events.JobApplySubmitSucceededEventData
import events.JobDetailsDisplayedEventData
import events.JobMetadata
import events.Salary
import events.SalaryType
import events.SearchMetadata
import events.SearchResultsDisplayedEventData
import events.ValidationMode
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import util.siteId
import java.util.UUID

class HubbleTracker(
    private val deviceId: String,
    private val logger: AnalyticsLogger,
    private val hubble: Hubble,
    private val userRepository: UserRepository,
    private val countryRepository: CountryRepository,
) {

    /**
     * Starts true, so events flow before updateSiteId has run; it becomes false once a site id
     * maps to no Country2.
     */
    private var countryIsValid = true

    /**
     * Recomputed on every read, so a country change in UserRepository takes effect on the next
     * event.
     */
    private val ableToOperate: Boolean
        get() = countryIsValid && inSmarterSearchCountry

    private val inSmarterSearchCountry: Boolean
        get() = userRepository.currentCountry().usesSmarterSearch

    /**
     * Finds the repository country for the site id, then the first Country2 entry whose value3
     * matches its code ignoring case, so a code that differs only in letter case still matches. It
     * returns null if either lookup fails.
     */
    private fun hubbleCountryFor(siteId: String): Country2? {
        val country2: Country2? = countryRepository.findCountryBySiteId(siteId)?.let {
            val code = it.code
            val hubbleCountry2 = Country2.entries.find {
                it.value3.equals(code, true)
            }

            hubbleCountry2
        }
        return country2
    }

    private fun jobMetadata(location: String) = JobMetadata(location = location)

    /**
     * Null values are skipped, so the key is absent rather than JSON null; numbers and booleans
     * keep their JSON type and anything else is written through toString.
     */
    private fun JsonObjectBuilder.putIfNotNull(key: String, value: Any?) {
        if (value != null) {
            when (value) {
                is Number -> put(key, JsonPrimitive(value))
                is Boolean -> put(key, JsonPrimitive(value))
                else -> put(key, JsonPrimitive(value.toString()))
            }
        }
    }

    /**
     * Nested maps recurse into nested JSON objects; keys of any type are written through toString,
     * and null values are dropped by putIfNotNull.
     */
    private fun JsonObjectBuilder.putMap(map: Map<*, *>) {
        map.forEach { entry ->
            val value = entry.value
            when (value) {
                is Map<*, *> -> put(entry.key.toString(), buildJsonObject { putMap(value) })
                else -> putIfNotNull(entry.key.toString(), value)
            }
        }
    }

    /**
     * Writes nothing when solMetaData or its meta is null. Each top-level entry is copied, and
     * only a map under the key "tags" also gets the source page, alert and push ids. Those ids are
     * put before the map's own entries, so a same-named key inside the map replaces them.
     */
    private fun JsonObjectBuilder.putSolMetaData(params: SolTrackingParams) {
        params.solMetaData?.meta?.forEach { entry ->
            val value = entry.value
            when (value) {
                is Map<*, *> -> put(
                    entry.key,
                    buildJsonObject {
                        // The source page details are added to the nested "tags" object
                        if (entry.key == "tags") {
                            putIfNotNull("jora:source_page", params.searchSourcePage.value)
                            putIfNotNull("jora:alert_id", params.searchSourcePage.alertId)
                            putIfNotNull("jora:push_id", params.searchSourcePage.notificationId)
                        }
                        putMap(value)
                    },
                )
                else -> putIfNotNull(entry.key, value)
            }
        }
    }

    /**
     * Every event-building method ends here, so this gate alone decides whether any of them
     * reaches Hubble.
     */
    private fun sendEvent(e: Event2) {
        if (!ableToOperate) {
            return
        }
        
        // The event goes to the logger inside a lambda, so the logger decides whether to use it.
        logger.trackEvent(HUBBLE_TAG, e.eventName) {
            e
        }
        hubble.trackEvent(e, ValidationMode.ForValidation)
    }

    /**
     * With null params the result holds only what block adds. block runs last, so its keys replace
     * same-named top-level keys from the metadata.
     */
    private fun solMetadata(params: SolTrackingParams?, block: JsonObjectBuilder.() -> Unit = {}): JsonObject {
        return buildJsonObject {
            params?.let { putSolMetaData(it) }
            block()
        }
    }

    /**
     * updateSiteId runs here, so countryIsValid reflects the stored site id from init onward.
     */
    fun init() {
        updateUserId(userRepository.getUserId())
        updateSiteId(userRepository.getSiteId())
        hubble.setDeviceId(deviceId)
    }

    fun trackAdSnippetViewed(impression: Impression) {
        // A new UUID on every call means no two events share a correlation id, even for the same
        // impression.
        val dtSolCorrelationId = UUID.randomUUID().toString()
        val solMetadata = solMetadata(SolTrackingParams.from(impression.trackingParams))
        val jobId = impression.job.id

        val event = JobAdSnippetViewedEventData(
            dtSolCorrelationID = dtSolCorrelationId,
            jobID = jobId,
            solMetadata = solMetadata,
        )

        sendEvent(Event2.JobAdSnippetViewed(event))
    }

    fun trackApplyDisplayed(
        job: Job,
        params: JobTrackingParams?,
    ) {
        val dtSolCorrelationId = UUID.randomUUID().toString()
        val solMetadata = solMetadata(SolTrackingParams.from(params))
        val jobId = job.id
        val jobMetadata = jobMetadata(job.content.location)

        val event = JobApplyDisplayedEventData(
            dtSolCorrelationID = dtSolCorrelationId,
            jobID = jobId,
            jobMetadata = jobMetadata,
            solMetadata = solMetadata,
        )

        sendEvent(Event2.JobApplyDisplayed(event))
    }

    fun trackApplyLinkoutDisplayed(
        job: Job,
        params: JobTrackingParams?,
    ) {
        val dtSolCorrelationId = UUID.randomUUID().toString()
        val solMetadata = solMetadata(SolTrackingParams.from(params))
        val jobId = job.id
        val jobMetadata = jobMetadata(job.content.location)

        val event = JobApplyLinkoutDisplayedEventData(
            dtSolCorrelationID = dtSolCorrelationId,
            jobID = jobId,
            jobMetadata = jobMetadata,
            solMetadata = solMetadata,
        )

        sendEvent(Event2.JobApplyLinkoutDisplayed(event))
    }

    fun trackApplySucceeded(
        jobId: String,
        params: JobTrackingParams?,
    ) {
        val dtSolCorrelationId = UUID.randomUUID().toString()
        val solMetadata = solMetadata(SolTrackingParams.from(params))

        val event = JobApplySubmitSucceededEventData(
            dtSolCorrelationID = dtSolCorrelationId,
            jobID = jobId,
            solMetadata = solMetadata,
        )

        sendEvent(Event2.JobApplySubmitSucceeded(event))
    }

    fun trackJobDetailsDisplayed(
        job: Job,
        params: JobTrackingParams?,
    ) {
        val dtSolCorrelationId = UUID.randomUUID().toString()
        val solMetadata = solMetadata(SolTrackingParams.from(params))
        val jobId = job.id
        val jobMetadata = jobMetadata(job.content.location)
        // Application tips and the top-applicant badge are always reported as not shown for this
        // event.
        val applicationTipsType = ApplicationTipsType.NotShown
        // The job's mismatch flag is inverted, so a job without a salary mismatch reports
        // isSalaryMatch = true.
        val isSalaryMatch = !job.content.isSalaryMismatch
        val topApplicantBadgeShown = false

        val event = JobDetailsDisplayedEventData(
            applicationTipsType = applicationTipsType,
            dtSolCorrelationID = dtSolCorrelationId,
            jobID = jobId,
            jobMetadata = jobMetadata,
            isSalaryMatch = isSalaryMatch,
            linkout = job.content.isExternal,
            solMetadata = solMetadata,
            topApplicantBadgeShown = topApplicantBadgeShown,
        )

        sendEvent(Event2.JobDetailsDisplayed(event))
    }

    /**
     * Page views skip sendEvent but check the same gate and use the screen's value as the page
     * name.
     */
    fun trackPageView(screen: Screen) {
        if (!ableToOperate) {
            return
        }

        logger.trackEvent(HUBBLE_TAG, "HubblePageView") { screen }
        hubble.trackPageView(screen.value, ValidationMode.ForValidation)
    }

    fun trackSearchResultsDisplayed(search: JobSearch) {
        val dtSolCorrelationId = UUID.randomUUID().toString()
        // The search-specific keys go in at top level after the metadata. jora:only_new is always
        // a boolean, for example true when freshness is NewJobs. jora:job_type is left out when it
        // is null.
        val solMetadata = solMetadata(SolTrackingParams.from(search.trackingParams)) {
            val searchParams = search.searchParams

            putIfNotNull("jora:job_type", searchParams.jobType)
            putIfNotNull("jora:only_new", searchParams.freshness is SearchFreshness.NewJobs)
        }

        // The single location becomes a one-element list, and the page and total counts are
        // widened to Long.
        val searchMetadata = SearchMetadata(
            keywords = search.searchParams.keywords,
            locationIDS = listOf(search.searchParams.location),
            page = search.pagination.currentPage.toLong(),
            salary = Salary(
                currency = search.trackingParams.currency,
                min = search.searchParams.salaryMin?.toString(),
                max = search.searchParams.salaryMin?.toString(),
                type = SalaryType.Annual,
            ),
            totalCount = search.pagination.totalJobs.toLong(),
        )

        val event = SearchResultsDisplayedEventData(
            dtSolCorrelationID = dtSolCorrelationId,
            searchMetadata = searchMetadata,
            solMetadata = solMetadata,
        )

        sendEvent(Event2.SearchResultsDisplayed(event))
    }

    /**
     * An unmapped site id turns off all sending and leaves Hubble's country as it was; a later
     * site id that maps turns sending back on.
     */
    fun updateSiteId(siteId: String) {
        val country = hubbleCountryFor(siteId)
        countryIsValid = country != null
        if (country != null) {
            hubble.setCountry(country)
        }
    }

    fun updateUserId(userId: String?) {
        // A null user id is passed through as null, while a present one goes through siteId()
        // first.
        hubble.setUserId(userId?.siteId())
    }

    /**
     * Gives both tracking-param types one shape, so putSolMetaData needs only one code path.
     */
    private data class SolTrackingParams(
        val solMetaData: SolMetadata?,
        val searchSourcePage: SourcePage,
    ) {

        companion object {
            /**
             * Null params give null, which solMetadata turns into an object with no metadata
             * entries.
             */
            fun from(params: JobTrackingParams?): SolTrackingParams? {
                return params?.run {
                    SolTrackingParams(
                        solMetaData = solMetaData,
                        searchSourcePage = searchSourcePage,
                    )
                }
            }

            fun from(params: SearchTrackingParams?): SolTrackingParams? {
                return params?.run {
                    SolTrackingParams(
                        solMetaData = solMetaData,
                        searchSourcePage = searchSourcePage,
                    )
                }
            }
        }
    }

    private companion object {
        const val HUBBLE_TAG = "HUBBLE"
    }
}
