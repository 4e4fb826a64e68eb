/*
 * Holds ready-made composable content for a location selection dialog: a search icon, a sheet
 * title, and the full dialog filled with fixed sample data. Each value is a val on a Kotlin
 * object, so every read returns the same lambda instance instead of building a new one.
 */
package onboarding.profile.screen

import com.dorvodex.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.location2.LatLng
import app.onboarding.model.AwsLocationInfo
import app.onboarding.model.LocationSelection

internal object LocationSelectionDialogSingletons {

    /**
     * The icon passes a null content description, so accessibility services treat it as
     * decorative.
     */
    val locationDialogLambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.profile_location_search),
            contentDescription = null,
        )
    }
    /**
     * Declared with a RowScope receiver, so it can only be invoked where a RowScope is available.
     */
    val locationDialogLambda2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.onboarding_profile_personal_info_location_sheet_title))
    }
    /**
     * Renders the dialog with one entry of each of the three selection kinds and an empty
     * selectedLocation set. Every callback is a no-op, so interacting with the dialog changes
     * nothing. The suggestion's IntRange(0, 7) is inclusive, spanning indices 0 through 7, which
     * is eight characters.
     */
    val locationDialogLambda3: @Composable () -> Unit = {
        LocationSelectionDialog(
            viewState = LocationPreferenceViewState(
                locationSelectionItems =
                setOf(
                    LocationSelection.SelectedLocation(
                        AwsLocationInfo(
                            displayAddress = "Girraween, Sydney, NSW, Australia",
                            geoLocation = LatLng(0.0, 0.0),
                            countryCode = "AUS",
                            municipality = "Sydney",
                            neighbourhood = "Girraween",
                            region = "New South Wales"
                        )
                    ),
                    LocationSelection.AndroidCurrentLocation(
                        onLocationUpdateReceived = { },
                        onCurrentLocationClicked = { }
                    ),
                    LocationSelection.LocationSuggestion(
                        id = "2",
                        suggestion = "Parramatta West, Sydney, NSW, Australia",
                        matchRange = IntRange(0, 7)

                    )

                ),
                selectedLocation = setOf(),
                onLocationTextChange = { }
            ),
            onDismiss = { },
            onUpdate = { },
            onAddressSelected = { },
            onRemoveSelectedAddress = { }
        )
    }
}
