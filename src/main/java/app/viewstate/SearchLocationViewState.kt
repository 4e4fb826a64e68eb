/*
 * Immutable state for the location search screen: a drawable resource id, search field,
 * suggestions and the callbacks the UI invokes on user actions.
 */
package app.viewstate

import androidx.annotation.DrawableRes
import app.snackbar.TextField

data class SearchLocationViewState(
    @DrawableRes val location: Int,
    val supportsMultipleCountries: Boolean,
    val searchTextField: TextField,
    val suggestions: List<KeywordItem>,
    val onClearSearchClicked: () -> Unit,
    val onChangeCountryClicked: () -> Unit,
    val onSuggestionSelected: (KeywordItem) -> Unit,
    val onCurrentLocationClicked: () -> Unit
)
