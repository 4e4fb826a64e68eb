/*
 * Shows the chosen phone country as a tappable row with its flag, an arrow and its "+code", and
 * opens a searchable dialog for picking another country. CountryPickerView holds two remembered
 * states, whether the dialog is visible and which country is selected, and hands the dialog
 * callbacks that change them. The dialog keeps its own search query and filters the list by
 * country name. It shows each match as a clickable row. Tapping a row updates the local selection,
 * tells the caller's text field through onItemSelected, and then closes the dialog, in that order.
 */
package profile.view

import com.dorvodex.android.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.snackbar.FormField
import app.snackbar.TextField
import theme.primaryText
import theme.themed

@Composable
fun CountryPickerView(
    defaultPhoneNumberCountry: PhoneNumberCountry,
    phoneNumberCountryList: List<PhoneNumberCountry>,
    textField: TextField
) {
    // Starts false, and a tap on the row sets it to true. The recomposition that follows shows the
    // dialog below.
    val dialogVisible: MutableState<Boolean> = remember { mutableStateOf(false) }
    // This is seeded only once from defaultPhoneNumberCountry, because remember has no key here.
    // If the caller later passes a different default, the shown selection does not reset.
    val selectedCountry: MutableState<PhoneNumberCountry> = remember { mutableStateOf(defaultPhoneNumberCountry) }
    Row(
        modifier = Modifier.clickable { dialogVisible.value = true },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = selectedCountry.value.countryFlag,
            modifier = Modifier.padding(start = 16.dp, end = 8.dp),
            color = MaterialTheme.colors.primaryText,
            style = MaterialTheme.typography.body1.themed()
        )
        Image(
            painter = painterResource(R.drawable.ic_expand_arrow),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.primaryText)
        )
        // The dialling code gets a plus sign in front, so a code of 1 shows as "+1".
        Text(
            text = "+" + selectedCountry.value.diallingCode,
            modifier = Modifier.padding(start = 16.dp, end = 0.dp),
            color = MaterialTheme.colors.primaryText,
            style = MaterialTheme.typography.body1.themed()
        )
    }
    // The dialog is only in composition while this flag is true. When dismiss sets the flag back
    // to false, the dialog leaves composition and its remembered query is dropped, so each new
    // opening starts with an empty search.
    if (dialogVisible.value) {
        CountryCodePickerDialog(
            textField = textField,
            countryList = phoneNumberCountryList,
            onSelection = { selectedCountry.value = it },
            dismiss = { dialogVisible.value = false }
        )
    }
}

@Composable
fun CountryCodePickerDialog(
    textField: TextField,
    countryList: List<PhoneNumberCountry>,
    onSelection: (PhoneNumberCountry) -> Unit,
    dismiss: () -> Unit
) {
    // The search text lives here rather than in the caller's field, so typing a search never
    // changes the phone number input.
    val query: MutableState<String> = remember { mutableStateOf("") }
    Dialog(onDismissRequest = dismiss) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 32.dp)
                .clip(RoundedCornerShape(2.dp)),
            color = MaterialTheme.colors.background
        ) {
            Scaffold(
                content = { paddingValues ->
                    paddingValues.calculateTopPadding()
                    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp)) {
                        // The search field edits the local query, not the caller's text field
                        SearchTextField(
                            textField = TextField(query.value, TextField.TextFieldCallbacks({ query.value = it }))
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        LazyColumn {
                            // This runs again on every recomposition of the list, so each
                            // keystroke in the search field filters the full countryList afresh.
                            val filteredCountryList = filterCountries(query = query.value, countryList = countryList)
                            items(filteredCountryList) { countryInfo ->
                                RenderRowItem(
                                    onSelection = onSelection,
                                    countryInfo = countryInfo,
                                    textField = textField,
                                    dismiss = dismiss
                                )
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Draws one country as a 32dp-high row showing its flag, its code in brackets and its name. The
 * whole row is the click target.
 */
@Composable
private fun RenderRowItem(
    onSelection: (PhoneNumberCountry) -> Unit,
    countryInfo: PhoneNumberCountry,
    textField: TextField,
    dismiss: () -> Unit
) {
    Row(
        modifier = Modifier
            .height(32.dp)
            .clickable {
                // The local selection is updated first, then the caller's field is notified.
                // Closing the dialog comes last, so both updates happen before the dialog leaves
                // composition.
                onSelection(countryInfo)
                textField.callbacks.onItemSelected(countryInfo)
                dismiss()
            }
    ) {
        Text(
            text = countryInfo.countryFlag,
            modifier = Modifier.padding(end = 8.dp),
            style = MaterialTheme.typography.body1.themed()
        )
        // The code is shown in brackets with a plus sign, so a code of 1 becomes "(+1)".
        Text(
            text = "(+${countryInfo.diallingCode})",
            modifier = Modifier.padding(end = 4.dp),
            style = MaterialTheme.typography.body1.themed()
        )
        Text(
            text = countryInfo.countryName,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.body1.themed()
        )
    }
}

@Composable
private fun SearchTextField(textField: TextField) {
    FormField(
        modifier = Modifier,
        label = stringResource(id = R.string.search),
        field = textField,
        multiline = false,
        imeAction = ImeAction.Search,
        keyboardType = KeyboardType.Text,
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
    )
}

/**
 * Matching is a case-insensitive substring test on countryName only, and dialling codes are never
 * searched. Kotlin's lowercase() ignores the locale. For example, the query "Ger" matches both
 * "Germany" and "Algeria". An empty query returns countryList itself without filtering.
 */
private fun filterCountries(query: String, countryList: List<PhoneNumberCountry>): List<PhoneNumberCountry> {
    return if (query.isEmpty()) countryList else countryList.filter { it.countryName.lowercase().contains(query.lowercase()) }
}
