/*
 * Backs a country picker. On creation it loads the countries once, filters them by the mode read
 * from saved state, and marks the entry whose site id matches the user's current one. It then
 * sorts the entries by display name and publishes them as the view state. Tapping an entry asks
 * the site id updater to switch country, and the list is flagged in progress while that runs.
 * Success or a skip is sent to the screen as an effect that finishes it; a failure shows an error
 * snack bar that is cleared when dismissed.
 */
package com.dorvodex.android.features.countryselector.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.countryselector.item.CountryItem
import app.jobs.CountryRepository
import app.jobs.Resources2
import app.jobs.SiteIdUpdateResult
import app.jobs.SiteIdUpdater
import app.jobs.UserRepository
import app.network.FeatureFlag
import app.network.FeatureManager
import app.snackbar.SnackBarMessage
import uistate.mutableViewState
import com.dorvodex.android.R
import com.dorvodex.android.features.countryselector.presentation.view.CountrySelectorViewState
import com.dorvodex.android.features.countryselector.presentation.view.CountrySelectorViewState.DisplayCountryList
import com.dorvodex.android.features.countryselector.presentation.view.CountrySelectorViewState.Loading
import com.dorvodex.android.ng.domain.Country
import effects.SingleLiveEvent
import kotlinx.coroutines.launch

class CountrySelectorViewModel(
    private val resources: Resources2,
    private val changeCountry: SiteIdUpdater,
    private val featureManager: FeatureManager,
    private val countryRepository: CountryRepository,
    userRepository: UserRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Filter mode comes from the saved-state key "EXTRA_FILTER_BY"; if it is absent, every country
     * is shown.
     */
    private val filterBy: CountrySelectorActivity.FilterByContract.FilterBy =
        savedStateHandle.get<CountrySelectorActivity.FilterByContract.FilterBy>("EXTRA_FILTER_BY")
            ?: CountrySelectorActivity.FilterByContract.FilterBy.ALL

    private val viewStateHolder = mutableViewState<CountrySelectorViewState>(Loading)
    private val snackBarMessageHolder = mutableViewState<SnackBarMessage?>(null)

    private val effects = SingleLiveEvent<Effect>()
    val effectFlow: LiveData<Effect> = effects

    val snackBarMessage: SnackBarMessage?
        get() = snackBarMessageHolder.value

    val viewState: CountrySelectorViewState
        get() = viewStateHolder.value

    init {
        viewModelScope.launch {
            val currentSiteId = userRepository.getSiteId()
            // In DIRECT_MARKET_SITES mode the predicate never looks at the country: it keeps all
            // countries when DIRECT_POSTED_JOBS is enabled and none otherwise. The map step then
            // gives each item a click handler that captures its own country.
            val countries = countryRepository.countries
                .filter {
                    when (filterBy) {
                        CountrySelectorActivity.FilterByContract.FilterBy.ALL -> true
                        CountrySelectorActivity.FilterByContract.FilterBy.DIRECT_MARKET_SITES -> {
                            if (featureManager.isEnabled(FeatureFlag.DIRECT_POSTED_JOBS)) {
                                true
                            } else {
                                false
                            }
                        }
                    }
                }
                .map { country ->
                    CountryItem(
                        flag = country.iconRes,
                        name = resources.getString(country.nameRes),
                        siteId = countryRepository.getSiteId(country),
                        selected = countryRepository.getSiteId(country) == currentSiteId,
                        onClick = { changeSiteCountry(country) }
                    )
                }
                .sortedWith(ItemComparator())
            // The in-progress flag starts false; from this point, clicks can reach
            // changeSiteCountry.
            setViewState(DisplayCountryList(countries, false))
        }
    }

    private fun changeSiteCountry(country: Country) {
        // The flag is raised before the coroutine starts, so progress shows at once; it is lowered
        // whatever the result.
        setLoadingState(isInProgress = true)

        viewModelScope.launch {
            val result = changeCountry.updateSiteId(country)
            setLoadingState(isInProgress = false)
            // Skipped finishes without a site id, while Failure keeps the screen open for another
            // try.
            when (result) {
                is SiteIdUpdateResult.Success -> {
                    // The cast relies on the list state set in init, since only list items carry
                    // the handler that leads here.
                    val state = viewState as DisplayCountryList
                    val newList = (viewState as DisplayCountryList).countries.map {
                        // Reselects by site id: switching to a country with site id "x" marks the
                        // item with siteId "x" and unmarks all others.
                        it.copy(selected = it.siteId == countryRepository.getSiteId(country))
                    }
                    setViewState(state.copy(countries = newList))
                    effects.send(Effect.FinishWithNewSiteId(countryRepository.getSiteId(country)))
                }
                is SiteIdUpdateResult.Skipped -> effects.send(Effect.Finish)
                is SiteIdUpdateResult.Failure -> {
                    // The dismiss callback resets the holder to null.
                    setSnackBar(
                        SnackBarMessage(
                            message = R.string.generic_error,
                            type = SnackBarMessage.Type.Error,
                            onDismissed = ::onSnackBarMessageDismissed
                        )
                    )
                }
            }
        }
    }

    private fun onSnackBarMessageDismissed(): Unit = setSnackBar(null)

    private fun setSnackBar(snackBarMessage: SnackBarMessage?) {
        snackBarMessageHolder.value = snackBarMessage
    }

    private fun setViewState(state: CountrySelectorViewState) {
        viewStateHolder.value = state
    }

    /**
     * Does nothing while the state is still Loading.
     */
    private fun setLoadingState(isInProgress: Boolean) {
        if (viewState is DisplayCountryList) {
            val state = viewState as DisplayCountryList
            setViewState(state.copy(switchInProgress = isInProgress))
        }
    }

    /**
     * Sent through effects and observed via effectFlow: FinishWithNewSiteId after a successful
     * switch, Finish when the update was skipped.
     */
    sealed class Effect {
        data class FinishWithNewSiteId(val siteId: String) : Effect()
        object Finish : Effect()
    }

    // Orders the country items by their display name
    private class ItemComparator : Comparator<CountryItem> {
        /**
         * Uses String natural order, which is case-sensitive, so "Zambia" sorts before "austria".
         */
        override fun compare(itemOne: CountryItem, itemTwo: CountryItem) =
            compareValues(itemOne.name, itemTwo.name)
    }

    companion object
}
