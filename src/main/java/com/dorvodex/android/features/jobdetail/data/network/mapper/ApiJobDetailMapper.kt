/*
 * Turns a job-detail network response into the domain JobDetail. mapToDomain builds a JobContent
 * from the response's data, wraps it with the caller's UserJobParam in a Job, and attaches related
 * searches built for the given locale. Absent text becomes empty strings and absent flags become
 * false.
 */
package com.dorvodex.android.features.jobdetail.data.network.mapper

import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.network.models.JobDetailResponse
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobDetail
import com.dorvodex.android.ng.domain.SearchFreshness
import dates.DateParser
import mapping.StatusMappings
import job.model.JobContent
import job.model.Salary
import job.model.UserJobParam

class ApiJobDetailMapper {

    /**
     * Reads the id and links from data and everything else from data.attributes. Description,
     * normalised title and links pass through unchanged.
     */
    fun buildJobContent(apiEntity: JobDetailResponse): JobContent {
        // Salary is sanitized and then parsed, and stays null without formattedSalary. Work type
        // names are joined with ", ", so a null name adds an empty entry. A badge key missing from
        // promptBadges gives null.
        return with(apiEntity.data.attributes) {
            JobContent(
                id = apiEntity.data.id,
                title = title ?: "",
                employer = employer?.name ?: "",
                location = location?.name ?: "",
                countryCode = location?.countryCode ?: "",
                abstractText = abstract ?: "",
                fullDescription = content,
                normalisedTitle = normalisedTitle,
                shareLink = apiEntity.data.links.share,
                salary = formattedSalary?.let { Salary.sanitize(it) }?.let { Salary.parse(it) },
                listedDate = this.listedDate?.let { DateParser.parse(it) },
                isDirectPosting = isDirectPosting ?: false,
                externalLink = apiEntity.data.links.external,
                quickApplyLink = apiEntity.data.links.quickApply,
                isQuickApply = isQuickApply ?: false,
                isSponsored = isSponsored ?: false,
                isUrgentHiring = isUrgentHiring ?: false,
                workType = workTypes?.joinToString { it.name ?: "" } ?: "",
                advertiser = advertiser?.name ?: "",
                isExpired = isExpired ?: false,
                promptBadge = StatusMappings.promptBadges[promptBadge],
            )
        }
    }

    /**
     * Each SearchParams takes the locale as its siteId, so a null locale or null relatedSearches
     * gives an empty list. Null keywords or location become "", and freshness is always AllJobs.
     */
    private fun convertRelatedSearches(response: JobDetailResponse, locale: String?): List<SearchParams> {
        if (locale == null) return emptyList()
        return response.meta.relatedSearches?.map { search ->
            SearchParams(
                siteId = locale,
                keywords = search.keywords ?: "",
                location = search.location ?: "",
                freshness = SearchFreshness.AllJobs
            )
        } ?: emptyList()
    }

    fun mapToDomain(
        apiEntity: JobDetailResponse,
        userJobParam: UserJobParam,
        locale: String?
    ): JobDetail {
        val relatedSearches = convertRelatedSearches(apiEntity, locale)
        return JobDetail(
            Job(content = buildJobContent(apiEntity), userJobParam),
            relatedSearches = relatedSearches,
        )
    }

}
