/*
 * Holds one page of search results together with its pagination, tracking, parameters and facets,
 * plus a saved flag. Lookups and updates match items by their result job's id. Updates return new
 * instances rather than changing this one.
 */
package com.dorvodex.android.ng.domain

import app.facets.Facets
import app.jobs.SearchResultItem
import com.dorvodex.android.features.common.domain.model.SearchParams

data class JobSearch(
    val id: String,
    val searchResultItems: List<@JvmSuppressWildcards SearchResultItem>,
    val relatedSearches: List<@JvmSuppressWildcards SearchParams>,
    val pagination: JobSearchPagination,
    val trackingParams: SearchTrackingParams,
    val timeStamps: SearchTimeStamps?,
    val searchParams: SearchParams,
    val facets: Facets
) {
    /**
     * Declared in the body, so equals and copy ignore it; updateJob must carry it over by hand.
     */
    var isSaved: Boolean = false
        private set

    fun findJobOrNull(jobId: String): Job? {
        return searchResultItems.find { it.resultJob.id == jobId }?.resultJob
    }

    fun markAsSaved() {
        // Equality check, so any search equal to the shared EMPTY instance cannot be marked saved.
        if (this != EMPTY) {
            isSaved = true
        }
    }

    /**
     * Returns this same instance when no item matches or the updater gives back an equal job.
     */
    fun updateJob(jobId: String, updater: (Job) -> Job): JobSearch {
        val oldItem = searchResultItems.find { jobId == it.resultJob.id } ?: return this
        val updatedJob = updater(oldItem.resultJob)
        if (oldItem.resultJob == updatedJob) {
            return this
        }
        // Items are compared by equality, so every item equal to oldItem is replaced.
        val updatedItems = searchResultItems.map { item ->
            if (item == oldItem) {
                item.copy(resultJob = updatedJob)
            } else {
                item
            }
        }
        // copy resets isSaved to false, so the old value is set again here.
        return copy(searchResultItems = updatedItems).also {
            it.isSaved = this.isSaved
        }
    }

    companion object {
        val EMPTY =
            JobSearch(
                "",
                emptyList(),
                emptyList(),
                JobSearchPagination.EMPTY,
                SearchTrackingParams.EMPTY,
                null,
                SearchParams.default,
                Facets.empty()
            )
    }
}
