/*
 * Tracks which onboarding page is showing and turns page changes, back presses, skips and screen
 * views into analytics calls tagged with the matching Screen. It also holds at most one snackbar
 * message. Each message carries a dismiss callback that clears the state, so a message stays until
 * the UI reports dismissal or a newer one replaces it. Back presses after the first page are
 * emitted as OnPressBack on the navigation flow.
 */
package app.onboarding3

import analytics.NavigationDirection
import analytics.OnBoardingAnalyticsHandler
import androidx.lifecycle.ViewModel
import app.snackbar.SnackBarMessage
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Country
import com.dorvodex.android.ng.domain.Screen
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import navigation2.SearchPageAction
import uistate.mutableViewState

class OnBoardingFlowViewModel(
    private val analyticsHandler: OnBoardingAnalyticsHandler,
) : ViewModel() {

    /**
     * Zero-based page index; only onPageChanged changes it, after the move has been tracked.
     */
    private var currentPage = 0

    var navigation = MutableSharedFlow<SearchPageAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
        private set

    private val snackBarState = mutableViewState<SnackBarMessage?>(value = null)
    val snackBarMessage get() = snackBarState.value

    /**
     * Any page above 1, including out-of-range values, maps to the location screen.
     */
    private fun currentScreen(): Screen = when (currentPage) {
        0 -> Screen.OnBoardingAccount
        1 -> Screen.OnBoardingSearchKeywords
        else -> Screen.OnBoardingSearchLocation
    }

    /**
     * Moving to the same page counts as BACKWARD.
     */
    private fun directionTo(page: Int): NavigationDirection {
        return if (currentPage < page) NavigationDirection.FORWARD
        else NavigationDirection.BACKWARD
    }

    private fun setSnackBar(message: SnackBarMessage?) {
        snackBarState.value = message
    }

    private fun onSnackBarMessageDismissed() = setSnackBar(message = null)

    fun onBackPressed() {
        // On page 0 the press is only tracked and no navigation action is emitted.
        if (currentPage == 0) analyticsHandler.trackBackPressed()
        else navigation.tryEmit(SearchPageAction.OnPressBack)
    }

    fun onSkip() {
        analyticsHandler.trackSkipped(screen = currentScreen())
    }

    /**
     * The country's name resource is passed as the format argument of the snackbar string.
     */
    fun showCountrySnackBar(country: Country) {
        setSnackBar(
            message = SnackBarMessage(
                message = R.string.snack_onboarding_changed_country,
                arg = listOf(country.nameRes),
                type = SnackBarMessage.Type.Success,
                onDismissed = this::onSnackBarMessageDismissed
            )
        )
    }

    fun showErrorSnackBar() {
        setSnackBar(
            message = SnackBarMessage(
                message = R.string.snack_generic_error,
                type = SnackBarMessage.Type.Error,
                onDismissed = this::onSnackBarMessageDismissed
            )
        )
    }

    /**
     * Analytics records the screen being left, because currentPage still holds the old value. For
     * example, moving from page 0 to 1 tracks OnBoardingAccount with FORWARD, then sets
     * currentPage to 1.
     */
    fun onPageChanged(page: Int) {
        val direction = directionTo(page)
        val screen = currentScreen()
        analyticsHandler.trackNavigation(screen, direction)
        currentPage = page
    }

    fun showSuccessSnackBar() {
        setSnackBar(
            message = SnackBarMessage(
                message = R.string.snack_onboarding_welcome,
                icon = R.drawable.app_logo_snackbar,
                type = SnackBarMessage.Type.Success,
                onDismissed = this::onSnackBarMessageDismissed
            )
        )
    }

    fun onFlowFinished() {
        analyticsHandler.trackFlowFinished()
    }

    fun onScreenViewed(screenClassName: String) {
        // The screen reported is the one for currentPage, so it reflects the last onPageChanged
        // call, not screenClassName.
        analyticsHandler.trackScreenView(screenClassName, currentScreen())
    }
}
