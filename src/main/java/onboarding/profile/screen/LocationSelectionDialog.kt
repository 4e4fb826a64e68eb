/*
 * Shows a full-screen location picker whose content comes entirely from
 * LocationPreferenceViewState: a header with a close icon, a search field, an optional error line,
 * a scrollable list and a bottom Done button. Each list item is drawn according to its
 * LocationSelection subtype: suggestions are tappable text reported through onAddressSelected,
 * selected locations are removable rows reported through onRemoveSelectedAddress, and the
 * current-location entry gets its own row. Apart from the list's scroll position, the dialog keeps
 * no state, so the caller must rebuild viewState after each callback before the list or the Done
 * button can change.
 */
package onboarding.profile.screen

import com.dorvodex.android.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.onboarding.model.LocationSelection
import app.snackbar.AndroidLocationRowItemView
import app.ui.callout.PrimaryButton
import theme.bold
import theme.primaryText
import theme.regular
import profile.view.SearchFormField
import profile.view.SelectedCategoryItemView

@Composable
fun LocationSelectionDialog(
    viewState: LocationPreferenceViewState,
    onDismiss: () -> Unit,
    onUpdate: () -> Unit,
    onAddressSelected: (LocationSelection.LocationSuggestion) -> Unit,
    onRemoveSelectedAddress: (LocationSelection.SelectedLocation) -> Unit,
) {
    // The Box lets the bottom Surface, declared after the Column, be drawn over the content and
    // pinned to the bottom edge, while the Column fills the whole screen underneath.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier
            .align(Alignment.TopCenter)
            .fillMaxSize()
            .padding(horizontal = 16.dp)) {
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.Right,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.location_picker),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colors.primaryText,
                    style = MaterialTheme.typography.button.bold()
                )
                // Tapping this icon only calls onDismiss, so closing is handled by the caller, and
                // nothing is saved here.
                IconButton(onClick = onDismiss) {
                    Icon(
                        imageVector =  Icons.Default.Check,
                        contentDescription = null,
                        tint = Color.Blue
                    )
                }
            }
            Spacer(modifier = Modifier.height(28.dp))

            // Typed text goes straight to viewState.onLocationTextChange, and the field shows its
            // error look whenever an error message resource is set.
            SearchFormField(
                modifier = Modifier.fillMaxWidth(),
                iconResId = R.drawable.ic_location_arrow,
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Text
                ),
                keyboardActions = KeyboardActions.Default,
                isError = viewState.errorMessageResId != null,
                onTextChanged = viewState.onLocationTextChange
            )
            // The error line and its spacer are added only when a resource id is present, so a
            // null id removes them from the layout entirely. The resource is formatted with 3 as
            // its single argument.
            if (viewState.errorMessageResId != null) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = viewState.errorMessageResId, 3),
                    color = MaterialTheme.colors.error,
                    style = MaterialTheme.typography.caption.regular()
                )
            }

            // The list's height is capped at 400dp and it scrolls inside that limit, so a long
            // list of suggestions can't push the layout down without bound.
            Column(modifier = Modifier
                .sizeIn(maxHeight = 400.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())) {
                // Items are drawn in the order the view state gives them, so suggestions, selected
                // locations and the current-location row appear interleaved exactly as listed.
                viewState.locationSelectionItems.forEach { locationItem ->
                    when(locationItem) {
                        is LocationSelection.LocationSuggestion -> {
                            // Strips a trailing three-letter code and highlights the matched part
                            val formattedAddress = buildAnnotatedString {
                                append(locationItem.suggestion.replace(", [A-Z]{3}$".toRegex(), ""))
                                // When matchRange is null, the suggestion is drawn with no bold
                                // part. The range is applied to the text after the suffix has been
                                // stripped.
                                locationItem.matchRange?.let { range ->
                                    addStyle(SpanStyle(fontWeight = FontWeight.Bold), range.first, range.last)
                                }
                            }
                            Text(
                                text = formattedAddress,
                                modifier = Modifier
                                    .clickable { onAddressSelected(locationItem) }
                                    .fillMaxWidth()
                                    .padding(vertical = 16.dp),
                                style = MaterialTheme.typography.button.regular()
                            )
                            Divider(modifier = Modifier.fillMaxWidth())
                        }
                        is LocationSelection.SelectedLocation -> {
                            Spacer(modifier = Modifier.height(16.dp))
                            // The label is preferred, with a trailing three-capital code removed.
                            // If the label is null, displayAddress is used with a trailing
                            // two-capital code removed, for example "Main St, AB" becomes "Main
                            // St".
                            SelectedCategoryItemView(
                                description = locationItem.awsLocationInfo.label?.replace(", [A-Z]{3}$".toRegex(), "")
                                    ?: locationItem.awsLocationInfo.displayAddress.replace(", [A-Z]{2}$".toRegex(), ""),
                                onClearClick = { onRemoveSelectedAddress(locationItem) }
                            )
                        }
                        is LocationSelection.AndroidCurrentLocation -> {
                            // The item supplies its own result and click callbacks, which are
                            // passed straight through, and the row's update parameter gets an
                            // empty lambda.
                            AndroidLocationRowItemView(
                                onLocationUpdateReceived = { },
                                onLocationResult = locationItem.onLocationUpdateReceived,
                                onCurrentLocationClicked = locationItem.onCurrentLocationClicked
                            )
                            Divider(modifier = Modifier.fillMaxWidth())
                        }
                    }
                }
            }
        }

        Surface(modifier = Modifier
            .align(Alignment.BottomCenter)
            .sizeIn(maxHeight = 80.dp)
            .fillMaxWidth()) {
            // Only SelectedLocation items are counted. For example, a list of three suggestions
            // and no selections gives 0, which keeps Done disabled until at least one address has
            // been picked.
            val selectedLocationCount = viewState.locationSelectionItems.count { it is LocationSelection.SelectedLocation }
            // onUpdate runs only while the button is enabled. The testTag "doneButton" lets UI
            // tests find it.
            PrimaryButton(
                modifier = Modifier
                    .defaultMinSize(minHeight = 48.dp)
                    .padding(16.dp)
                    .fillMaxSize(),
                onClick = onUpdate,
                enabled = selectedLocationCount > 0,
                testTag = "doneButton"
            ) {
                Text(text = stringResource(id = R.string.done))
            }
        }
    }
}
