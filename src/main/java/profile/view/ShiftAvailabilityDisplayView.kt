/*
 * Draws a shift availability grid: a hint line, then a left column of shift labels beside one
 * column per week day. Each day column stacks the day title over one coloured dot per shift, using
 * the error colour when the shift is unavailable and the available colour otherwise. Every cell is
 * 40dp tall, which keeps the labels, titles and dots aligned in rows.
 */
package profile.view

import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import app.shifts.SpecificShiftTime
import theme.availableColor
import theme.errorColor
import theme.surfaceBaseColor
import theme.withRegularWeight

@Composable
fun ShiftAvailabilityDisplayView(specificShiftTime: SpecificShiftTime) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        val subTitleColor = MaterialTheme.colorScheme.surfaceBaseColor
        val subTitleStyle = MaterialTheme.typography.bodyMedium.withRegularWeight()
        Text(
            text = stringResource(R.string.shift_time_hint),
            color = subTitleColor,
            style = subTitleStyle
        )
        Row {
            Column(modifier = Modifier.wrapContentSize()) {
                // Leaves room for the day titles above the shift rows
                Spacer(modifier = Modifier.size(40.dp))
                // Rows come from allDays in order, and this label index must match the shiftIndex
                // used for the dots below, or the labels and dots drift apart.
                specificShiftTime.allDays.asList().forEachIndexed { index, _ ->
                    ShiftTitle(specificShiftTime.allDays.getLabelRes(index))
                }
            }
            // Each day column gets weight 1/dayCount; with 7 days, every column takes 1/7 of the
            // width left after the label column.
            specificShiftTime.week.days.forEachIndexed { weekIndex, _ ->
                Column(
                    modifier = Modifier.weight(1f / specificShiftTime.week.dayCount()),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    DayTitle(specificShiftTime, weekIndex)
                    specificShiftTime.allDays.asList().forEachIndexed { shiftIndex, _ ->
                        Availability(
                            !specificShiftTime.isAvailable(
                                day = weekIndex,
                                index = shiftIndex
                            )
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun Availability(unavailable: Boolean) {
    val color = if (unavailable) {
        MaterialTheme.colorScheme.errorColor
    } else {
        MaterialTheme.colorScheme.availableColor()
    }
    // A 40dp square keeps the dot rows level with the 40dp ShiftTitle rows, and the 8dp radius
    // gives a 16dp dot at its centre.
    Canvas(
        modifier = Modifier
            .size(40.dp)
            .wrapContentSize()
    ) {
        drawCircle(color, radius = 8.dp.toPx(), center = center)
    }
}

@Composable
private fun DayTitle(specificShiftTime: SpecificShiftTime, index: Int) {
    // A fixed 40dp box, the same height as the spacer in the left column, keeps the titles and
    // dots aligned.
    Text(
        text = stringResource(specificShiftTime.week.dayLabelResId(index)),
        modifier = Modifier
            .size(40.dp)
            .padding(8.dp),
        color = MaterialTheme.colorScheme.surfaceBaseColor,
        style = MaterialTheme.typography.bodyMedium.withRegularWeight()
    )
}

@Composable
private fun ShiftTitle(@StringRes resId: Int) {
    // Padding is vertical only, which leaves the full 40dp width for the label text.
    Text(
        text = stringResource(resId),
        modifier = Modifier
            .size(40.dp)
            .padding(vertical = 8.dp),
        color = MaterialTheme.colorScheme.surfaceBaseColor,
        style = MaterialTheme.typography.bodyMedium.withRegularWeight()
    )
}
