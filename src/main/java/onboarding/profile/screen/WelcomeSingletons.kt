/*
 * Holds composable content for the welcome screen: a snackbar host styled for errors, two button
 * labels from string resources, and a country picker with a fixed selection.
 */
package onboarding.profile.screen

import com.dorvodex.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.snackbar.CustomSnackBarHost
import app.snackbar.SnackBarMessage
import countries.CountryList
import com.dorvodex.android.ng.domain.Country

@Suppress("ktlint:standard:property-naming")
internal object WelcomeSingletons {

    /**
     * The caller owns the SnackbarHostState and this lambda only renders it, so messages shown
     * through that state appear with the Error style.
     */
    val hostStateLambda: @Composable (state: SnackbarHostState) -> Unit = { hostState ->
        CustomSnackBarHost(
            hostState = hostState,
            type = SnackBarMessage.Type.Error
        )
    }
    val primaryButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.button_let_us_get_to_know_you),
        )
    }
    val secondaryButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_login))
    }
    /**
     * Country.entries lists every constant of the enum in declaration order. AU is preselected,
     * and both callbacks do nothing.
     */
    val regionPickerLambda: @Composable () -> Unit = {
        CountryList(
            countries = Country.entries,
            selectedCountry = Country.AU,
            onCountrySelected = { },
            onDismiss = { }
        )
    }

}
