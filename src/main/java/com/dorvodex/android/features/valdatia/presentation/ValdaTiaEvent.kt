/*
 * Defines the one-shot navigation events that ValdaTiaViewModel emits to its screen through its
 * events flow.
 */
package com.dorvodex.android.features.valdatia.presentation

import com.dorvodex.android.features.searchresults.domain.model.SearchInputs

sealed class ValdaTiaEvent {
    data class BackToSearch(val searchInput: SearchInputs?) : ValdaTiaEvent()
    data object FinishApply : ValdaTiaEvent()
}
