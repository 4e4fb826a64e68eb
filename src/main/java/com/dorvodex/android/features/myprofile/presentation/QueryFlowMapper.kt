/*
 * Forwards every value of the location suggestion flow for a query into the given collector,
 * suspending until that flow completes.
 */
package com.dorvodex.android.features.myprofile.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class QueryFlowMapper(
    private val viewModel: CreateEditProfileViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<Any>, query: String) {
        collector.emitAll(viewModel.getLocationSuggestions(query))
    }
}
