/*
 * Draws the search-results header: a back button, a search bar showing the current keywords and
 * location, and a horizontally scrolling row of filter controls beneath them. SearchResultsHeader
 * hands the scroll filter state to ScrollFilters, which shows a refine button, an optional
 * quick-apply switch, one dropdown for each choice filter that has choices, and a clear-all
 * button. Every user action goes back out through callbacks held in the view states. The only
 * state kept here is whether each dropdown is open.
 */
package searchresults.header

import com.dorvodex.android.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.snackbar.PrimarySwitch
import theme.cardColor
import theme.infoColor
import theme.onSurfaceColor
import theme.surfaceBaseColor

@Composable
private fun ScrollFilters(state: ScrollFilterViewState) {
    // The scroll position is remembered across recompositions, so the row keeps its place when the
    // filter state changes.
    val scrollState = rememberScrollState()
    Row(
        modifier = Modifier
            .padding(vertical = 16.dp, horizontal = 0.dp)
            .horizontalScroll(scrollState),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = { state.onRefineClicked() },
            content = { Text(stringResource(R.string.refine)) }
        )
        // The label and switch appear only when showQuickApply is true; otherwise the refine
        // button is followed directly by the 16 dp spacer below.
        if (state.showQuickApply) {
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = stringResource(R.string.quick_apply),
                style = MaterialTheme.typography.body2.copy(lineHeight = 24.sp)
            )
            PrimarySwitch(
                state.isQuickApply,
                onToggleSwitch = state.onQuickApplyToggle
            )
        }
        Spacer(modifier = Modifier.width(16.dp))

        // Filters with an empty choice list are skipped, which also keeps DropDownFilterView from
        // indexing into an empty list for its label.
        state.choiceFilters.forEach { choiceFilter ->
            if (choiceFilter.choices.isNotEmpty()) {
                DropDownFilterView(choiceFilter)
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
        TextButton(
            onClick = { state.onClearFilters() },
            content = {
                Text(
                    stringResource(R.string.clear_all_filters),
                    style = MaterialTheme.typography.body2,
                    color = MaterialTheme.colors.surfaceBaseColor()
                )
            },
            modifier = Modifier.sizeIn(minHeight = 48.dp)
        )
    }
}

@Composable
private fun DropDownFilterView(state: DropDownFilterViewState) {
    // Each dropdown keeps its own open or closed flag in this composition, starting closed; the
    // flag is not part of DropDownFilterViewState.
    var dropDownExpanded by remember { mutableStateOf(false) }
    Column {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .sizeIn(minHeight = 48.dp)
                .clickable(onClick = { dropDownExpanded = true })
                .background(color = MaterialTheme.colors.surface),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label shows the selected choice, so currentSelection must be a valid index into
            // choices or this lookup throws.
            Text(
                text = state.choices[state.currentSelection],
                modifier = Modifier.padding(start = 16.dp, end = 8.dp),
                color = MaterialTheme.colors.surfaceBaseColor(),
                style = MaterialTheme.typography.body2
            )
            Image(
                painter = painterResource(id = R.drawable.chevron_down_icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(12.dp),
                colorFilter = ColorFilter.tint(
                    MaterialTheme.colors.surfaceBaseColor()
                )
            )
        }
        // The menu is placed relative to the enclosing Column, so it opens at the chip; tapping
        // outside closes it without applying a choice.
        DropdownMenu(
            expanded = dropDownExpanded,
            onDismissRequest = { dropDownExpanded = false }
        ) {
            // The item whose index equals currentSelection gets the onSurface text color on the
            // info background, and every other item gets the base text color on the plain
            // background; with three choices and currentSelection 1, only the second item is
            // highlighted.
            state.choices.forEachIndexed { index, it ->
                val textColor = when (index) {
                    state.currentSelection -> {
                        MaterialTheme.colors.onSurfaceColor()
                    }
                    else -> {
                        MaterialTheme.colors.surfaceBaseColor()
                    }
                }
                val backGroundColor = when (index) {
                    state.currentSelection -> MaterialTheme.colors.infoColor()
                    else -> MaterialTheme.colors.background
                }
                // Tapping an item reports the filter type and that item's index, then closes the
                // menu; the new label shows only once the caller supplies an updated
                // currentSelection.
                Text(
                    text = it,
                    modifier = Modifier
                        .background(color = backGroundColor)
                        .clickable(onClick = {
                            state.onApplyFilter(state.filterType, index)
                            dropDownExpanded = false
                        })
                        .padding(vertical = 12.dp, horizontal = 16.dp)
                        .fillMaxWidth(),
                    color = textColor,
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }
}

@Composable
fun SearchResultsHeader(
    viewState: SearchResultsHeaderViewState,
    onBackPressed: () -> Unit,
    onSearchBarPressed: () -> Unit
) {
    // contentColor becomes the default color for any content inside that does not set its own
    // color.
    Surface(
        contentColor = MaterialTheme.colors.cardColor(),
        elevation = 4.dp
    ) {
        Column {
            Spacer(modifier = Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painterResource(R.drawable.ic_chevron_left),
                    contentDescription = stringResource(R.string.back),
                    modifier = Modifier
                        .clickable(onClick = onBackPressed)
                        .padding(12.dp)
                        .size(24.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                // weight(1f) gives the search bar all the width left after the back icon and the
                // two spacers.
                SearchBar(
                    modifier = Modifier.weight(1f),
                    keywords = viewState.searchKeywords,
                    location = viewState.searchLocation,
                    onSearchBarPressed = onSearchBarPressed
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
            // The filters sit below the back and search row, inside the same elevated surface.
            ScrollFilters(state = viewState.scrollFilter)
        }
    }
}
