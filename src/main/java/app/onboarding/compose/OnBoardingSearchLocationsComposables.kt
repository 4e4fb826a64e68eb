/*
 * Supplies the onboarding location-search step with composable lambdas: an icon drawn from a
 * drawable resource, a button label for use inside a Row, and a preview that renders
 * SearchLocationPage with fixed sample data. The preview builds a SearchLocationViewState whose
 * callbacks do nothing. It passes that state to the page together with separate keyword, address
 * and margin arguments.
 */
package app.onboarding.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Country
import app.snackbar.TextField
import ui.Margins
import app.viewstate.SearchLocationViewState
import androidx.compose.foundation.layout.RowScope

/**
 * Same layout as the keywords object, but the icon comes from painterResource rather than from a
 * vector in the Icons set.
 */
object OnBoardingSearchLocationsComposables {

    val locationsIconComposable = @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_locations_icon),
            contentDescription = stringResource(R.string.locations_button_content_description),
            modifier = Modifier.padding(horizontal = 3.dp),
        )
    }

    /**
     * The label reuses the string resource that also serves as the icon's content description.
     */
    val locationsButtonComposable: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.locations_button_content_description))
        }

    private val locationsPreviewComposable = @Composable {

        // Fourteen fixed entries, handed to the view state below as its suggestions list.
        val previewSuggestions = listOf(
            "Sydney NSW",
            "Sydney North Shore NSW",
            "Sydney Western Suburbs NSW",
            "Sydney Northern Suburbs NSW",
            "Sydney Hills District NSW",
            "Sydney Eastern Suburbs NSW",
            "Sydney Northern Beaches NSW",
            "Sydney Inner West NSW",
            "Sydney Southern Suburbs NSW",
            "Sydney CBD NSW",
            "Sydney Sutherland Shire NSW",
            "Sydney Parramatta NSW",
            "Sydney Upper North Shore NSW",
            "Sydney St George NSW",
        )
        // keywords and address reach the page as their own arguments rather than through the view
        // state. The no-op callbacks mean the preview draws the page without responding to input.
        SearchLocationPage(
            viewState = SearchLocationViewState(
                title = Country.AU.nameRes,
                titleProvided = true,
                textField = TextField(state = TextField.TextFieldState(),
                    callbacks = TextField.TextFieldCallbacks(
                        onValueChanged = {},
                        onFocusLost = {},
                        onValueSelected = {}
                    ), emptyList()
                ),
                openLocations = {},
                openCurrentLocation = {},
                onValueSelected = {},
                onSearch = {},
                suggestions = previewSuggestions
            ),
            keywords = "Plumber",
            address = "Bondi NSW",
            margins = Margins(),
            onSubmit = {},
            onLocationPicked = {}
        )
    }
}
