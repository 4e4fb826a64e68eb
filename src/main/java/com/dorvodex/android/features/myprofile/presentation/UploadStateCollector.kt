/*
 * Turns each resume upload resource into a new UI state built from the current form state. On
 * success it stores the processing message text as the uploaded file name. formState must be
 * non-null, and success data must be a ProcessingMessage.
 */
package com.dorvodex.android.features.myprofile.presentation

import kotlinx.coroutines.flow.FlowCollector
import app.profile3.UiMessage
import resource.Resource

internal class UploadStateCollector(
    private val viewModel: CreateEditProfileViewModel,
) : FlowCollector<Resource<UiMessage>> {
    override suspend fun emit(value: Resource<UiMessage>) {
        val formState = viewModel.formState!!
        viewModel.setUiState(viewModel.mapper.updateResumeUploadState(viewModel, value, formState))
        if (value is Resource.Success) {
            viewModel.formState!!.resumeUploaded.fileName =
                (value.data as UiMessage.ProcessingMessage).text
        }
    }
}
