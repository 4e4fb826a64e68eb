/*
 * Renders an editor for shift availability as stateless Compose UI driven entirely by a
 * ShiftAvailabilityViewState. A two-tab header switches between specific times and anytime by
 * calling onAnytimeSelected, and the specific-times grid is shown only while anytime is not
 * selected. In that grid, each checkbox click derives a new SpecificShiftTime from the current one
 * and hands it to onSpecificTimesUpdated. Nothing is stored locally, so checkboxes only change on
 * screen once the caller recomposes with an updated state.
 */
package profile.view

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import app.shifts.ShiftAvailabilityViewState
import app.shifts.SpecificShiftTime
import theme.accent
import theme.appStyle
import theme.checkboxBorder
import theme.divider
import theme.textAccent
import theme.textPrimary

/**
 * Top-level entry point; the caller owns all state and must feed back the values its callbacks
 * receive for the screen to react.
 */
@Composable
fun ShiftAvailabilityView(
    viewState: ShiftAvailabilityViewState
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            modifier = Modifier,
            text = stringResource(id = R.string.shift_type_title),
            color = MaterialTheme.colors.textPrimary,
            style = MaterialTheme.typography.body1.appStyle
        )
        // The two tabs share the row equally at weight 0.5 each. The left tab reports false and
        // the right reports true to onAnytimeSelected, so the left tab shows as selected exactly
        // when anytimeSelected is false.
        Row(
            modifier = Modifier.wrapContentHeight().padding(horizontal = 16.dp).fillMaxWidth()
        ) {
            Column(
                modifier = Modifier.weight(0.5f).clickable { viewState.onAnytimeSelected(false) },
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ShiftTypeTabItem(R.string.shift_type_specific_times, !viewState.anytimeSelected)
            }
            Column(
                modifier = Modifier.weight(0.5f).clickable { viewState.onAnytimeSelected(true) },
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ShiftTypeTabItem(R.string.shift_type_anytime, viewState.anytimeSelected)
            }
        }
        // The grid animates in or out when the tab choice changes, and it is removed from the
        // layout while anytime is selected.
        AnimatedVisibility(visible = !viewState.anytimeSelected) {
            ShiftAvailabilitySpecificTimesView(viewState.errorMsgId, viewState.specificShiftTime, viewState.onSpecificTimesUpdated)
        }
    }
}

/**
 * Tab label plus an underline whose color marks selection: accent when selected and the divider
 * color otherwise, matching the accent text color chosen in ShiftTypeTabTitle.
 */
@Composable
private fun ShiftTypeTabItem(@StringRes labelRes: Int, selected: Boolean) {
    ShiftTypeTabTitle(labelRes, selected)
    Divider(
        color = if (selected) MaterialTheme.colors.accent else MaterialTheme.colors.divider,
        startIndent = 0.dp,
        thickness = 1.dp
    )
}

@Composable
private fun ShiftTypeTabTitle(labelRes: Int, selected: Boolean) {
    Text(
        text = stringResource(id = labelRes),
        modifier = Modifier.wrapContentWidth().padding(vertical = 16.dp, horizontal = 2.dp),
        color = if (selected) MaterialTheme.colors.textAccent else MaterialTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1.appStyle
    )
}

/**
 * Header cell for one group column. Its checkbox state comes from allDays.isSelected(index), and
 * toggling it asks withAllDays to build the updated SpecificShiftTime for that whole column rather
 * than changing one cell.
 */
@Composable
private fun AllShiftItemView(
    specificShiftTime: SpecificShiftTime,
    index: Int,
    onSpecificTimesUpdated: ((newSpecificShiftTime: SpecificShiftTime) -> Unit)
) {
    Column(
        modifier = Modifier.height(92.dp).padding(top = 32.dp),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CheckBoxView(specificShiftTime.allDays.isSelected(index)) { isChecked ->
            val newShiftTime = specificShiftTime.withAllDays(isChecked, index)
            onSpecificTimesUpdated(newShiftTime)
        }
        AllShiftTypeTitle(specificShiftTime.allDays.getLabelRes(index))
    }
}

@Composable
private fun AllShiftTypeTitle(@StringRes labelRes: Int) {
    Text(
        text = stringResource(id = labelRes),
        modifier = Modifier.height(32.dp).padding(top = 12.dp),
        color = MaterialTheme.colors.textPrimary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.body2.appStyle
    )
}

/**
 * Both the modifier's clickable and onCheckedChange report the toggled value, so onClick receives
 * !checked whichever path handles the tap. Callers treat the Boolean as the new desired state.
 */
@Composable
private fun CheckBoxView(checked: Boolean, onClick: (Boolean) -> Unit) {
    Checkbox(
        modifier = Modifier.height(24.dp).width(24.dp).padding(12.dp).clickable { onClick(!checked) },
        checked = checked,
        onCheckedChange = onClick,
        colors = CheckboxDefaults.colors(
            checkedColor = MaterialTheme.colors.accent,
            uncheckedColor = MaterialTheme.colors.checkboxBorder
        )
    )
}

/**
 * Grid layout: a fixed 48dp label column on the left, then one weighted column per allDays entry.
 * The first row holds the group header checkboxes, followed by one row per week day.
 */
@Composable
private fun ShiftAvailabilitySpecificTimesView(
    @StringRes errorMsgId: Int?,
    specificShiftTime: SpecificShiftTime,
    onSpecificTimesUpdated: ((newSpecificShiftTime: SpecificShiftTime) -> Unit)
) {
    Column {
        Row(
            modifier = Modifier.height(92.dp).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.width(48.dp).padding(top = 8.dp),
                text = stringResource(id = R.string.shift_type_4_groups),
                color = MaterialTheme.colors.textPrimary,
                style = MaterialTheme.typography.body2.appStyle
            )
            // Each column gets weight 1/count, so with four entries every column takes 0.25 of the
            // width left after the 48dp label. Only the index is used; the list element is
            // ignored.
            specificShiftTime.allDays.asList().forEachIndexed { index, _ ->
                Column(
                    modifier = Modifier.weight(1.0f / specificShiftTime.allDays.getCount()),
                    verticalArrangement = Arrangement.SpaceAround,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    AllShiftItemView(specificShiftTime, index, onSpecificTimesUpdated)
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // One row per entry in week.days; the row index is the day index passed to isAvailable and
        // applySelection.
        specificShiftTime.week.days.forEachIndexed { index, _ ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 48dp bottom padding spaces the rows apart and is skipped on the last day so
                // the grid ends flush. The same condition is repeated on each checkbox column
                // below so labels and checkboxes stay vertically aligned.
                Text(
                    modifier = Modifier.width(48.dp).padding(bottom = if (!specificShiftTime.week.isLastDay(index)) 48.dp else 0.dp),
                    text = stringResource(id = specificShiftTime.week.dayLabelResId(index)),
                    color = MaterialTheme.colors.textPrimary,
                    style = MaterialTheme.typography.body2.appStyle
                )
                specificShiftTime.allDays.asList().forEachIndexed { i, _ ->
                    Column(
                        modifier = Modifier
                            .weight(1.0f / specificShiftTime.allDays.getCount())
                            .padding(bottom = if (!specificShiftTime.week.isLastDay(index)) 48.dp else 0.dp),
                        verticalArrangement = Arrangement.SpaceAround,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Cell checkbox for day index and group i. Toggling it builds the new
                        // state through applySelection(isChecked, index, i) and forwards that
                        // state unchanged.
                        CheckBoxView(specificShiftTime.isAvailable(index, i)) { isChecked ->
                            val newShiftTime = specificShiftTime.applySelection(isChecked, index, i)
                            onSpecificTimesUpdated(newShiftTime)
                        }
                    }
                }
            }
        }
        // Error text appears only while errorMsgId is non-null and sits below the grid, so it is
        // hidden along with the grid when anytime is selected.
        if (errorMsgId != null) {
            Text(
                text = stringResource(id = R.string.shift_availability_error),
                modifier = Modifier.padding(top = 16.dp, end = 16.dp),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.body2.appStyle
            )
        }
    }
}
