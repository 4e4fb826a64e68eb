/*
 * Builds analytics events by writing fixed property keys onto an Event, converting booleans, ints
 * and domain objects to strings. Each helper returns the Event from put, so calls can be chained,
 * and a later write to the same key replaces the earlier value. putJobSearch combines
 * putSearchParams and putSourcePage, while putMode, putReason and putSaveSearchButtonPosition go
 * through putValue.
 */
package com.dorvodex.android.analytics.behaviour

import job.model.JobContent
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.ApplicationStatus
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.ShowJobDetailActions
import com.dorvodex.android.ng.domain.SourcePage

/**
 * Writes accountType.value under sign_up_method, and putPlatform writes the same value under
 * platform.
 */
fun Event.putAccountType(accountType: AccountType): Event {
    return put("sign_up_method" to accountType.value)
}

fun Event.putApplicationStatus(applicationStatus: ApplicationStatus): Event {
    return put("application_status" to applicationStatus.toString())
}

fun Event.putBoolean(key: String, value: Boolean): Event {
    return put(key to value.toString())
}

fun Event.putInt(key: String, value: Int): Event {
    return put(key to value.toString())
}

fun Event.putIsUserAuthenticated(isAuthenticated: Boolean): Event {
    return put("is_user_authenticated" to isAuthenticated.toString())
}

/**
 * Adds three keys in one put, and their values are stored without chunking, unlike putUrl.
 */
fun Event.putJob(job: JobContent): Event {
    return put(
        "job_id" to job.id,
        "job_title" to job.title,
        "location" to job.location
    )
}

fun Event.putJobAdsType(job: JobContent): Event {
    return put(
        "ad_type" to if (job.isSponsored) {
            "sponsored"
        } else {
            "organic"
        }
    )
}

fun Event.putJobFeed(isSponsored: Boolean): Event {
    return put("job_feed" to if (isSponsored) "sponsored" else "organic")
}

/**
 * Chains three writers that together produce site, keywords, raw_location, source_page and
 * searchId, with no shared keys between them.
 */
fun Event.putJobSearch(jobSearch: JobSearch): Event {
    return this
        .putSearchParams(jobSearch.searchParams)
        .putSourcePage(jobSearch.trackingParams.searchSourcePage)
        .put("searchId" to jobSearch.trackingParams.searchId)
}

fun Event.putMode(mode: HasValue): Event {
    return putValue("mode", mode)
}

fun Event.putPlatform(value: AccountType): Event {
    return put("platform" to value.value)
}

fun Event.putPopUpSequence(sequenceCount: Int): Event {
    return put("popup_sequence" to sequenceCount.toString())
}

fun Event.putReason(reason: HasValue): Event {
    return putValue("reason", reason)
}

/**
 * A true result is recorded as succeeded and a false one as failed, not as true or false like
 * putBoolean.
 */
fun Event.putResult(result: Boolean): Event {
    return put("result" to if (result) "succeeded" else "failed")
}

fun Event.putSaveSearchButtonPosition(position: HasValue): Event {
    return putValue("click_by_position", position)
}

fun Event.putSearchParams(searchParams: SearchParams): Event {
    return put(
        "site" to searchParams.siteId,
        "keywords" to searchParams.keywords,
        "raw_location" to searchParams.location
    )
}

fun Event.putSiteId(siteId: String): Event {
    return put("site_id" to siteId)
}

fun Event.putSourcePage(sourcePage: SourcePage): Event {
    return put("source_page" to sourcePage.value)
}

/**
 * Values are split every 90 characters by default, so a 200-character URL becomes url_1 and url_2
 * of 90 characters each plus url_3 of 20, with no plain url key.
 */
fun Event.putUrl(url: String): Event {
    return putChunked("url", url)
}

fun Event.putUser(userId: String): Event {
    return put("user_id" to userId)
}

fun Event.putValue(key: String, value: HasValue): Event {
    return put(key to value.value)
}

fun Event.putViewAction(job: Job): Event {
    // This when is an expression with no else branch, so it must cover every ShowJobDetailActions
    // case, and any new case needs a branch here.
    val status = when (job.defaultAction) {
        ShowJobDetailActions.OpenJobDetailActivity -> "in_app"
        ShowJobDetailActions.OpenChromeTab -> "external"
    }

    return put("view_action" to status)
}
