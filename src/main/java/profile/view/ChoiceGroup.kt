/*
 * Renders a single-choice list from a ChoiceGroupViewState. Each item becomes a full-width row
 * with a radio button, a wrapping title with an optional badge and an optional caption underneath,
 * and an optional error line follows the rows. Selection is not stored here: taps report the row
 * index through onSelectionChange, and the new choice appears only once the caller passes a state
 * whose currentSelected matches it.
 */
package profile.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.snackbar.RenderFormattedTitle
import theme.badgeBackgroundColor
import theme.badgeTextColor
import theme.badgeTextStyle
import theme.onPrimaryColor
import theme.unselectedControlColor

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ChoiceGroup(group: ChoiceGroupViewState) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // A row counts as selected only when its index equals currentSelected, so a value outside
        // the list, such as -1, leaves every radio button empty. For example, with three items and
        // currentSelected 1, the second row is marked, and tapping the third calls
        // onSelectionChange(2).
        group.selectableItems.forEachIndexed { index, item ->
            val isSelected = index == group.currentSelected

            // Keyed on group and index, so the lambda is rebuilt whenever a state object that is
            // not equal to the previous one arrives (a data class compares all fields, the
            // callback included), and a stale callback is not kept.
            val onClick = remember(group, index) {
                { group.onSelectionChange(index) }
            }

            // Making the whole row selectable lets a tap on the title or caption select the item,
            // not just a tap on the radio button.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = isSelected,
                        onClick = onClick,
                    )
            ) {
                // value is constrained only when the item has extras, so without extras that
                // reference stays unused.
                val (indicator, label, value) = createRefs()

                // The radio button has its own click handler, which reports the same index as the
                // row's handler.
                val onRadioClick = remember(group, index) {
                    { group.onSelectionChange(index) }
                }

                RadioButton(
                    selected = index == group.currentSelected,
                    onClick = onRadioClick,
                    modifier = Modifier
                        .constrainAs(indicator) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        }
                        .size(24.dp),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = MaterialTheme.colors.primary,
                        unselectedColor = MaterialTheme.colors.unselectedControlColor,
                    ),
                )

                FlowRow(
                    modifier = Modifier
                        .constrainAs(label) {
                            start.linkTo(indicator.end)
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                            // fillToConstraints makes the label span from the 24dp indicator to
                            // the row end, so long titles wrap within that width instead of
                            // overflowing. The padding applies inside those bounds, so the title
                            // text starts 32dp from the row edge.
                            width = Dimension.fillToConstraints
                        }
                        .padding(start = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                ) {
                    // The title comes from a resource with subText as its format arguments, and
                    // tag is passed through as the view id.
                    RenderFormattedTitle(
                        titleRes = item.titleRes,
                        titleArguments = item.subText,
                        viewId = item.tag,
                    )

                    // Optional badge shown next to the title
                    item.badge?.let { badge ->
                        Box(
                            modifier = Modifier.background(
                                MaterialTheme.colors.badgeBackgroundColor,
                                RoundedCornerShape(2.dp)
                            )
                        ) {
                            Text(
                                text = stringResource(badge),
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                color = MaterialTheme.colors.badgeTextColor,
                                maxLines = 1,
                                style = MaterialTheme.typography.badgeTextStyle,
                            )
                        }
                    }
                }

                // The caption starts at the label's left edge and adds the same 8dp start padding,
                // so its text lines up with the title text, 8dp below the label.
                item.extras?.let {description ->
                    Text(
                        text = stringResource(description),
                        modifier = Modifier
                            .constrainAs(value) {
                                start.linkTo(label.start)
                                top.linkTo(label.bottom)
                                end.linkTo(parent.end)
                                width = Dimension.fillToConstraints
                            }
                            .padding(start = 8.dp, top = 8.dp),
                        color = MaterialTheme.colors.onPrimaryColor,
                        style = MaterialTheme.typography.caption,
                    )
                }
            }
        }

        // The error appears below all rows whenever a resource id is set, whatever currentSelected
        // is, so the caller decides when to clear it.
        group.noOptionSelectedError?.let {error ->
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = stringResource(error),
                style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.error)
            )
        }
    }
}
