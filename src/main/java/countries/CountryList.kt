/*
 * Shows a scrolling list led by a close button, then one row per country with its flag, its name
 * and a tick for the current choice. The list only reports taps and holds no selection of its own,
 * so the caller must pass the new selectedCountry back in for the tick to move.
 */
package countries

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.ng.domain.Country

/**
 * The countries to pick from, each with its flag; the [selectedCountry] is ticked. Picking one
 * calls [onCountrySelected]; the close button calls [onDismiss].
 */
@Composable
fun CountryList(
    countries: List<Country>,
    onCountrySelected: (Country) -> Unit,
    onDismiss: () -> Unit,
    selectedCountry: Country,
) {
    LazyColumn {
        // The close button is the list's first item, so it scrolls away with the rows.
        item {
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }
        // No key is given, so rows are tracked by position.
        items(countries) { country ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onCountrySelected(country) }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(painterResource(country.iconRes), contentDescription = null)
                // Weight 1f lets the name fill the space between the flag and the tick, which
                // pushes the tick to the end of the row.
                Text(
                    stringResource(country.nameRes),
                    modifier = Modifier.weight(1f).padding(start = 16.dp),
                    style = MaterialTheme.typography.body1,
                )
                // The tick uses ==, so it follows Country's equals rather than identity.
                if (country == selectedCountry) {
                    Icon(Icons.Filled.Check, contentDescription = null)
                }
            }
        }
    }
}
