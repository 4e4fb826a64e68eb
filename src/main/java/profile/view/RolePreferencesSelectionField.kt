/*
 * Draws a set of toggle-style pills that wrap across lines. SelectableIdItemView turns
 * IdPillViewState entries, which carry a string resource id, into PillViewState entries with
 * resolved text. It then hands them to SelectableItemView, which lays out one
 * CategorySelectionBodySelectableItemView per entry in a FlowRow. Nothing here stores selection: a
 * tap only calls the entry's onClick, and the pill looks selected only after the caller supplies a
 * new isSelected.
 */
package profile.view

import com.dorvodex.android.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.primaryTextColor
import theme.secondaryIconColor

/**
 * When selected, the border and text use primaryTextColor, the fill uses secondaryContainer, and a
 * leading check icon is shown. When not selected, the border and text use secondaryIconColor and
 * the fill uses surface.
 */
@Composable
fun CategorySelectionBodySelectableItemView(description: String, selected: Boolean, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        shape = RoundedCornerShape(4.dp),
        border = BorderStroke(
            0.5.dp,
            if (selected) MaterialTheme.colorScheme.primaryTextColor else MaterialTheme.colorScheme.secondaryIconColor
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            if (selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface
        ),
        contentPadding = PaddingValues(8.dp),

        ) {
        // The icon and its 8dp spacer appear only when selected, so a pill grows by 26dp when
        // chosen, which can make the FlowRow rewrap.
        if (selected) {
            Icon(
                painter = painterResource(id = R.drawable.ic_done),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primaryTextColor
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(
            text = description,
            color = if (selected) MaterialTheme.colorScheme.primaryTextColor else MaterialTheme.colorScheme.secondaryIconColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun SelectableIdItemView(group: List<IdPillViewState>) {
    // Mapping here rather than in the view state is needed because stringResource is composable.
    // It reruns on every recomposition, so changed ids or locale are picked up.
    val pillViewState = group.map {
        PillViewState(stringResource(it.description), it.isSelected, it.onClick)
    }
    SelectableItemView(pillViewState)
}


@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SelectableItemView(group: List<PillViewState>) {
    // Pills keep list order and wrap to a new line when the row is full, with 8dp between pills
    // and between lines. An empty group draws nothing.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        group.forEach {
            // Each pill receives the entry's own onClick, so the click handler is defined by
            // whoever built the list.
            CategorySelectionBodySelectableItemView(
                description = it.description,
                selected = it.isSelected,
                onClick = it.onClick
            )
        }
    }
}
