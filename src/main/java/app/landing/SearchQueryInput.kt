package app.landing

import app.jobs.tracking2.CategoryItemBuilder

/**
 * Every field has a default, so SearchQueryInput() is an empty input with id 0.
 */
data class SearchQueryInput(
    val id: Long = 0L,
    val pushNotificationEvent: CategoryItemBuilder? = null,
    val searches: List<Search> = emptyList()
)
