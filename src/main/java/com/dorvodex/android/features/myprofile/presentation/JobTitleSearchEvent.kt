/*
 * Events from the job title search: the search is dismissed, or a title is chosen together with
 * its role id and industry id.
 */
package com.dorvodex.android.features.myprofile.presentation

sealed class JobTitleSearchEvent {
    object DismissSearch : JobTitleSearchEvent() {
        override fun toString(): String = "Dismiss"
    }

    data class JobTitleChosen(
        val jobTitle: String,
        val roleId: String,
        val industryId: String,
    ) : JobTitleSearchEvent() {
        override fun toString(): String =
            "JobTitleSelected(jobTitle=$jobTitle, roleId=$roleId, industryId=$industryId)"
    }
}
