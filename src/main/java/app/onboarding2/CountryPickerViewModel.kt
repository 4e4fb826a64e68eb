/*
 * Holds the state for choosing a country: a country list sorted by display name, plus the user id
 * and current country as state flows that use the repository's current values until collected.
 * Picking a country sets the loading flag, waits for the site id update and, on a Failure result,
 * posts an error snackbar. That snackbar clears itself through its dismiss callback.
 */
package app.onboarding2

import com.dorvodex.android.R
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.CountryRepository
import app.jobs.Resources2
import app.jobs.SiteIdUpdateResult
import app.jobs.SiteIdUpdater
import app.jobs.UserRepository
import app.snackbar.SnackBarMessage
import com.dorvodex.android.ng.domain.Country
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class CountryPickerViewModel(
    userRepository: UserRepository,
    countryRepository: CountryRepository,
    private val resources: Resources2,
    private val changeCountry: SiteIdUpdater,
) : ViewModel() {
    /**
     * The list is sorted once, when the view model is built, by each country's resolved name
     * string.
     */
    val countries = countryRepository.countries.sortedBy { country ->
        resources.getString(country.nameRes)
    }

    val userState = userRepository.userIdFlow
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            userRepository.getUserId(),
        )

    /** The selected country, starting from the saved one. */
    val country = userRepository.getCountryFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), userRepository.getSavedCountry())

    /**
     * This is Compose state, so screens reading it through getCurrentSnackBarMessage recompose
     * when it changes.
     */
    private val snackBarMessage = mutableStateOf<SnackBarMessage?>(null)

    val isLoading = mutableStateOf(false)

    fun getCurrentSnackBarMessage(): SnackBarMessage? {
        return snackBarMessage.value
    }

    private fun setSnackBarMessage(message: SnackBarMessage?) {
        snackBarMessage.value = message
    }

    private fun onSnackBarMessageDismissed() {
        setSnackBarMessage(null)
    }

    fun selectCountry(country: Country) {
        viewModelScope.launch {
            // The flag stays true while updateSiteId suspends. It is reset below after either
            // result.
            isLoading.value = true
            val result = changeCountry.updateSiteId(country)
            // Only a Failure posts a message. Any other result leaves the current message as it
            // is.
            if (result is SiteIdUpdateResult.Failure) {
                setSnackBarMessage(
                    SnackBarMessage(
                        message = R.string.select_country_error_message,
                        type = SnackBarMessage.Type.Error
                    ) { onSnackBarMessageDismissed() }
                )
            }
            isLoading.value = false
        }
    }
}
