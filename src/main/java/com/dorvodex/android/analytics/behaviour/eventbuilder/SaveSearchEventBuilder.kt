/*
 * Builds the two save-search analytics events under the "save_search" feature: one for a finished
 * creation and one for when the user starts creating it. Each public method gets a base event from
 * FirebaseBranchEventBuilder, then chains private Event extensions that add the search keywords,
 * the raw location and the optional button position and paging values. The optional extensions
 * return the event unchanged when their argument is null, so callers can omit any of the three
 * optional parameters and no key is added for it.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import app.jobs.UserRepository
import com.dorvodex.android.analytics.behaviour.EnumNameToValue
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putIsUserAuthenticated
import com.dorvodex.android.analytics.behaviour.putInt
import com.dorvodex.android.analytics.behaviour.putSiteId
import com.dorvodex.android.analytics.behaviour.putValue
import com.dorvodex.android.ng.domain.Screen

class SaveSearchEventBuilder(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val userRepository: UserRepository,
) {

    enum class SaveSearchButtonPosition: EnumNameToValue {
        Top,
        Bottom,
        Sticky,
    }

    /**
     * Records a completed creation with the same fields as initiate except the authentication
     * flag.
     */
    fun create(
        screen: Screen,
        siteId: String,
        keywords: String,
        location: String,
        position: SaveSearchButtonPosition? = null,
        pageNumber: Int? = null,
        pageJobCount: Int? = null
    ): Event {
        return eventBuilder
            .build(FEATURE, "create", screen)
            .putSiteId(siteId)
            .putKeywords(keywords)
            .putLocation(location)
            .putSaveSearchButtonPosition(position)
            .putPageNumber(pageNumber)
            .putPageJobCount(pageJobCount)
    }

    /**
     * Differs from create only in its action name and in adding whether the user is logged in,
     * read from userRepository at the moment the event is built.
     */
    fun initiate(
        screen: Screen,
        siteId: String,
        keywords: String,
        location: String,
        position: SaveSearchButtonPosition? = null,
        pageNumber: Int? = null,
        pageJobCount: Int? = null
    ): Event {
        return eventBuilder
            .build(FEATURE, "initiate_create", screen)
            .putSiteId(siteId)
            .putKeywords(keywords)
            .putLocation(location)
            .putIsUserAuthenticated(userRepository.isLoggedIn())
            .putSaveSearchButtonPosition(position)
            .putPageNumber(pageNumber)
            .putPageJobCount(pageJobCount)
    }

    private fun Event.putKeywords(keywords: String) = put("keywords" to keywords)

    /**
     * The location goes out under the key "raw_location", exactly as the caller passed it.
     */
    private fun Event.putLocation(location: String) = put("raw_location" to location)

    /**
     * apply returns the receiver, so the early return@apply keeps the chain intact and only skips
     * the key; e.g. position = null yields no "click_by_position" entry, and later puts still run.
     */
    private fun Event.putSaveSearchButtonPosition(position: SaveSearchButtonPosition?) = apply {
        if (position == null) return@apply
        putValue("click_by_position", position)
    }

    /**
     * Same null-skip pattern as the position extension, so a null page number adds nothing rather
     * than a default value.
     */
    private fun Event.putPageNumber(pageNumber: Int?) = apply {
        if (pageNumber == null) return@apply
        putInt("page_number", pageNumber)
    }

    private fun Event.putPageJobCount(pageJobCount: Int?) = apply {
        if (pageJobCount == null) return@apply
        putInt("page_job_count", pageJobCount)
    }

    private companion object {
        private const val FEATURE = "save_search"
    }
}
