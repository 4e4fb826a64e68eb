/*
 * Builds the search screen's error state and its autocomplete header state. An error gets a
 * refresh action that asks the view model for a full reload with the original tracking params. The
 * header state records whether the user's current country is operating, and for other countries it
 * adds the country name and a switch callback.
 */
package app.jobs.state2

import Oe.ErrorScreenViewState
import app.jobdetail.ErrorStateMapper
import app.jobs.UserRepository
import app.jobs.tracking2.CategoryItemBuilder as JobTrackingParams
import app.landing.ObroNixViewModel2
import app.search3.CountrySupport
import app.search3.FreshJobViewState
import com.dorvodex.android.domain.mapToErrorType

class SearchScreenStateMapper(
    private val userRepository: UserRepository,
    private val errorViewStateMapper: ErrorStateMapper,
) {
    fun mapErrorState(
        viewModel: ObroNixViewModel2,
        cause: Throwable,
        trackingParams: JobTrackingParams?,
    ): ErrorScreenViewState {

        // The throwable is reduced to an error type first. No not-found action is supplied, so
        // only the refresh action is wired.
        val errorLayout = errorViewStateMapper.mapError(
            cause = cause.mapToErrorType(),
            refreshAction = { triggerRetry(viewModel, trackingParams) },
            notFoundAction = null,
        )

        return errorLayout
    }
    /**
     * Retry goes through updateState with isRefresh set, so it restarts the load from scratch
     * instead of appending a page.
     */
    private fun triggerRetry(viewModel: ObroNixViewModel2, trackingParams: JobTrackingParams?) {
        viewModel.updateState(
            isRefresh = true,
            pushEvent = trackingParams,
        )
    }

    /**
     * Country support is read once when the state is built, so a later change of country shows up
     * only after this is called again.
     */
    fun createAutoCompleteState(
        hideLogo: Boolean,
        openAutoComplete: () -> Unit,
        onError: (Throwable, JobTrackingParams?) -> ErrorScreenViewState,
        switchCountry: () -> Unit,
    ): FreshJobViewState {
        val countryState = resolveCountryState(switchCountry)

        return FreshJobViewState(
            hideLogo = hideLogo,
            onSearchTap = openAutoComplete,
            countrySupport = countryState,
            onError = onError,
        )
    }

    /**
     * Operating countries get the plain supported marker; any other country gets the variant that
     * can offer a switch.
     */
    private fun resolveCountryState(switchCountry: () -> Unit): CountrySupport {
        return when {
            userRepository.getCurrentCountry().isOperating ->
                CountrySupport.SupportedCountry

            else ->
                unsupportedCountryState(switchCountry)
        }
    }
    /**
     * Reads the current country again instead of reusing the value checked in resolveCountryState.
     */
    private fun unsupportedCountryState(switchCountry: () -> Unit): CountrySupport.UnsupportedCountry {
        return CountrySupport.UnsupportedCountry(
            countryNameResId = userRepository.getCurrentCountry().nameRes,
            onSwitchCountry = switchCountry,
        )
    }
}
