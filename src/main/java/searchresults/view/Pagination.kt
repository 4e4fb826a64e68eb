/*
 * Shows a full-width row of optional previous and next buttons for paging through search results.
 * Which buttons appear depends only on the two nullable callbacks in the pagination state. A null
 * callback means that direction is unavailable and its button is left out.
 */
package searchresults.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import app.ui.callout.SecondaryButton
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState

@Composable
fun Pagination(pagination: ResultsState.Pagination) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Pushes the buttons to the end of the row
        Spacer(Modifier.weight(1f))
        // The previous button is emitted only while its callback is non-null; its click handler
        // reads the property again when tapped.
        pagination.onPreviousPageClicked?.let {
            SecondaryButton(
                onClick = { pagination.onPreviousPageClicked!!.invoke() },
                testTag = "previousButton",
            ) {
                Text(stringResource(R.string.common_button_previous))
            }
        }
        // If both callbacks are null, only the spacer is composed, so the row stays as empty
        // padded space.
        pagination.onNextPageClicked?.let {
            SecondaryButton(
                onClick = { pagination.onNextPageClicked!!.invoke() },
                testTag = "nextButton",
            ) {
                Text(stringResource(R.string.common_button_next))
            }
        }
    }
}
