/*
 * Renders a country picker. A header row holds a bold title and a close icon that calls onDismiss,
 * and below it a lazily built list gives one clickable row per country. Each row shows the
 * country's icon and name from its resources, and only the row equal to selectedCountry gets a
 * check mark tinted in the primary colour. Clicks are only reported through onClickSwitchCountry.
 * The composable keeps no state of its own, so the check mark moves only when the caller passes a
 * new selectedCountry.
 */
package branenex

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Country
import theme.withBoldWeight

/**
 * Silences the lint rules on method length and function naming, since composables use capitalised
 * names.
 */
@Suppress("LongMethod", "FunctionName")
@Composable
internal fun SwitchCountryDialog(
    countries: List<Country>,
    onClickSwitchCountry: (Country) -> Unit,
    onDismiss: () -> Unit,
    selectedCountry: Country,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A weight of 1 with fill true gives the title all the width the icon leaves, which
            // pushes the close icon to the end of the row.
            Text(
                text = stringResource(R.string.title_choose_country),
                modifier = Modifier
                    .weight(1f, true)
                    .wrapContentHeight(Alignment.CenterVertically),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.body1.withBoldWeight()
            )
            // Because of wrapContentSize, the tap area is only as large as the icon.
            Image(
                painter = painterResource(id = R.drawable.ic_x_close),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .clickable(onClick = onDismiss)
            )
        }
        // Only the rows that are on screen get composed, so a long country list stays cheap to
        // show.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // A click on any part of the row reports the whole Country object. The minimum height
            // of 32 dp keeps rows with short content tappable.
            items(countries) { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 32.dp)
                        .clickable(
                            onClick = { onClickSwitchCountry(item) }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The end padding keeps 8 dp between the icon and the name.
                    Image(
                        painter = painterResource(id = item.iconRes),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 8.dp)
                    )
                    // The weight here makes the name take up the free width, so the check mark
                    // sits at the right edge.
                    Text(
                        text = stringResource(id = item.nameRes),
                        modifier = Modifier
                            .weight(1f, true)
                            .wrapContentHeight(Alignment.CenterVertically),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.body1
                    )
                    // Matching uses ==, which is Country's equals. If no country matches, no row
                    // is marked.
                    if (item == selectedCountry) Image(
                        painter = painterResource(id = R.drawable.ic_check_circle_white),
                        contentDescription = null,
                        modifier = Modifier
                            .wrapContentSize()
                            .wrapContentHeight(Alignment.CenterVertically),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.primary)
                    )
                }
                // The divider is drawn outside the clickable row, so it does not respond to taps,
                // and it follows every item, including the last.
                Divider(modifier = Modifier.padding(vertical = 8.dp))
            }
        }
    }
}
