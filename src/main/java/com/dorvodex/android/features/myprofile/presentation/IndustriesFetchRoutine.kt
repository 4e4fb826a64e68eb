package com.dorvodex.android.features.myprofile.presentation

internal class IndustriesFetchRoutine(
    private val viewModel: CreateEditProfileViewModel,
) {
    /**
     * Fetches the job list, always passing true.
     */
    suspend operator fun invoke(): List<Job.ProfileJob> {
        return viewModel.jobTitlesUseCase.fetchJobList(true)
    }
}
