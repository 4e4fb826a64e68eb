/*
 * Draws a sideways-scrolling header row of dropdown filters for applied jobs.
 * AppliedJobsFilterHeader places a text label and then one AppliedDropDownFilter for each
 * FilterViewState. Each filter is an outlined button showing its selected option's label, and
 * tapping it opens a menu of that state's options drawn by DropDownMenuItem. Picking an option
 * calls that option's own onOptionSelected callback and closes the menu. The selection itself
 * lives in the FilterViewState the caller supplies, so the button and the highlighted item change
 * only when a new state arrives.
 */
package myjobs.screen

import com.dorvodex.android.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.jobs.state.FilterViewState
import app.jobs.state.FilterViewState.FilterOption
import theme.appliedFilterBorder
import theme.appliedFilterIcon
import theme.inactiveFilterBackground
import theme.menuItem
import theme.selectedMenuItemBackground
import theme.selectedMenuItemText
import theme.textPrimary

/**
 * Renders one filter as a button plus its menu, styled by selectedOption.isHint. A hint uses the
 * primary colour for border, label and arrow over the inactive background, while a real choice
 * uses the applied-filter colours over the surface colour.
 */
@Composable
private fun AppliedDropDownFilter(filterState: FilterViewState) {
    // Menu-open flag, remembered separately for each filter so every button in the row opens on
    // its own; it starts closed and is reset on dismiss or selection.
    val expanded = remember { mutableStateOf(false) }
    Column {
        OutlinedButton(
            onClick = { expanded.value = true },
            shape = RoundedCornerShape(24.dp),
            border = BorderStroke(
                1.dp,
                if (!filterState.selectedOption.isHint) MaterialTheme.colors.appliedFilterBorder else MaterialTheme.colors.primary,
            ),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = if (!filterState.selectedOption.isHint) MaterialTheme.colors.surface else MaterialTheme.colors.inactiveFilterBackground,
            ),
        ) {
            Text(
                text = stringResource(filterState.selectedOption.label),
                color = if (!filterState.selectedOption.isHint) MaterialTheme.colors.textPrimary else MaterialTheme.colors.primary,
                maxLines = 1,
                style = MaterialTheme.typography.body2,
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The arrow is decorative, so it has no content description; its tint follows the same
            // hint rule as the border and label.
            Image(
                painter = painterResource(R.drawable.ic_expand_more_white_24),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                colorFilter = ColorFilter.tint(
                    if (!filterState.selectedOption.isHint) MaterialTheme.colors.appliedFilterIcon else MaterialTheme.colors.primary,
                ),
            )
        }
        // Sits in the same Column as the button, so the menu is positioned relative to it.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier.background(MaterialTheme.colors.surface, RoundedCornerShape(8.dp)),
        ) {
            // An item counts as selected when its label equals the selected option's label, so two
            // options sharing a label would both be highlighted. The menu is closed right after
            // onOptionSelected so it does not stay open over the new state.
            filterState.options.forEach { filter ->
                DropDownMenuItem(
                    option = filter,
                    selected = filter.label == filterState.selectedOption.label,
                    onClick = {
                        filter.onOptionSelected()
                        expanded.value = false
                    },
                    count = filter.count,
                )
            }
        }
    }
}

/**
 * Public entry point that lays out the label and every filter in a single row, which scrolls
 * sideways when the filters are wider than the screen.
 */
@Composable
fun AppliedJobsFilterHeader(filters: List<FilterViewState>) {
    // Padding comes before horizontalScroll, so the 24dp side insets stay fixed while the content
    // scrolls inside them.
    Row(
        modifier = Modifier
            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 8.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.follow_up_reminders),
            color = MaterialTheme.colors.textPrimary,
            style = MaterialTheme.typography.body2,
        )
        // Filters appear in list order; an empty list leaves only the text label.
        filters.forEach { filter ->
            AppliedDropDownFilter(filterState = filter)
        }
    }
}

/**
 * Draws one menu row, with a highlighted background and text colour when selected. A null count
 * adds nothing, while a count of 3 renders the label followed by " (3)".
 */
@Composable
private fun DropDownMenuItem(
    option: FilterOption,
    selected: Boolean,
    onClick: () -> Unit,
    count: Int? = null,
) {
    DropdownMenuItem(
        onClick = onClick,
        modifier = Modifier.background(
            if (selected) MaterialTheme.colors.selectedMenuItemBackground else MaterialTheme.colors.background,
        ),
    ) {
        // The option's count, when present, is appended in parentheses
        Text(
            text = stringResource(option.label) + if (count == null) "" else " (${count})",
            color = if (selected) MaterialTheme.colors.selectedMenuItemText else MaterialTheme.colors.textPrimary,
            style = MaterialTheme.typography.menuItem,
        )
    }
}
