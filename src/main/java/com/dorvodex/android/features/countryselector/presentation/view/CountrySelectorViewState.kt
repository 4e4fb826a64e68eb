/*
 * Sealed view state for the country selector screen: either loading or a displayed list.
 */
package com.dorvodex.android.features.countryselector.presentation.view

import app.countryselector.item.CountryItem

/**
 * The country selector: loading the list, or showing it (with a switch of site in progress or not).
 */
sealed class CountrySelectorViewState {
    object Loading : CountrySelectorViewState()

    /**
     * When switchInProgress is true, the list stays on screen during a site switch instead of
     * going back to Loading.
     */
    data class DisplayCountryList(
        val countries: List<CountryItem>,
        val switchInProgress: Boolean,
    ) : CountrySelectorViewState()
}
