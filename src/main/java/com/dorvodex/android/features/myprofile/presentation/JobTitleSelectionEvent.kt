/*
 * Sealed set of events for a job-title selection flow: two data-free signals, and two that carry
 * an optional, nullable preselected job title or role.
 */
package com.dorvodex.android.features.myprofile.presentation

import app.profile.career.JobTitleSelection
import app.profile.career.RoleCategorySelection

sealed class JobTitleSelectionEvent {

    data object Show : JobTitleSelectionEvent()

    data object Back : JobTitleSelectionEvent()

    data class SelectMatchingJobTitle(
        val preselectedJobTitle: JobTitleSelection?
    ) : JobTitleSelectionEvent()

    data class SelectMatchingRole(
        val preselectedRole: RoleCategorySelection?
    ) : JobTitleSelectionEvent()
}
