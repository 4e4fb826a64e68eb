/*
 * Fetches the job role list through the view model's job titles use case, passing true.
 */
package com.dorvodex.android.features.myprofile.presentation

import app.profile3.JobRole

internal class IndustriesFetchRoutine(
    private val viewModel: CreateEditProfileViewModel,
) {
    suspend operator fun invoke(): List<JobRole> {
        return viewModel.jobTitlesUseCase.fetchJobList(true)
    }
}
