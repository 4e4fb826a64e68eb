package com.dorvodex.android.features.myprofile.presentation

import kotlinx.coroutines.flow.FlowCollector
import model.UploadState
import resource.Resource

internal class UploadStateCollector(
    private val viewModel: CreateEditProfileViewModel,
) : FlowCollector<Resource<UploadState?>> {
    override suspend fun emit(value: Resource<UploadState?>) {
        // Requires formState to be set before any upload state is emitted, or this throws.
        val formState = viewModel.formState!!
        viewModel.setUiState(viewModel.mapper.withResumeUploadState(viewModel, value, formState))
        // Assumes every Success carries UploadCompleted; null or other data makes the cast throw.
        if (value is Resource.Success) {
            viewModel.formState!!.resumeUploaded.setFileName(
                (value.data as UploadState.UploadCompleted).filename
            )
        }
    }
}
