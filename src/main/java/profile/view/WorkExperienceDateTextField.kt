/*
 * Shows a read-only text field holding a formatted date that opens a platform DatePickerDialog
 * when tapped. The dialog is rebuilt only when the shown date or either bound changes. A picked
 * day becomes an Instant through toInstant and goes to onValueChange, and the caller must pass it
 * back as value for the field to update.
 */
package profile.view

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.compose.foundation.clickable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.dates.format
import app.dates.toInstant
import app.dates.toLocalDate
import app.shifts.MonthYearFormats
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun WorkExperienceDateTextField(
    modifier: Modifier,
    minDate: Instant? = null,
    maxDate: Instant? = null,
    value: Instant?,
    formatter: DateTimeFormatter = MonthYearFormats.formatter,
    clock: Clock = Clock.systemUTC(),
    onValueChange: (Instant) -> Unit,
) {
    val colors = TextFieldDefaults.textFieldColors()
    val context = LocalContext.current

    // With no value, the picker opens on today's date according to clock.
    val date = remember(value) { value?.toLocalDate() ?: LocalDate.now(clock) }
    val dialog = remember(date, minDate, maxDate) {
        DatePickerDialog(
            context,
            { view, year, month, day -> onDateSet(onValueChange, view, year, month, day) },
            date.year,
            date.monthValue - 1,
            date.dayOfMonth
        ).apply {
            if (maxDate != null) {
                // A maxDate at or after now is clamped to now, so a maxDate next year still stops
                // the picker at today.
                if (maxDate.epochSecond >= Instant.now(clock).epochSecond) {
                    datePicker.maxDate = Instant.now(clock).toEpochMilli()
                } else {
                    // Past bounds are exclusive: the picker stops one day before maxDate, and
                    // minDate below likewise starts one day after it.
                    datePicker.maxDate = maxDate
                        .minus(Duration.ofDays(1))
                        .toEpochMilli()
                }
            }

            if (minDate != null) {
                datePicker.minDate = minDate
                    .plus(Duration.ofDays(1))
                    .toEpochMilli()
            }
        }
    }

    // The field is disabled, so it takes no typing, and taps reach the dialog only through this
    // modifier.
    val clickModifier = modifier.clickable { showDatePicker(dialog) }

    TextField(
        value = value?.format(formatter) ?: "",
        onValueChange = { },
        modifier = clickModifier,
        enabled = false,
        textStyle = MaterialTheme.typography
            .body1 // Workaround for text color remaining gray when disabled
            .copy(color = colors.textColor(true).value),
    )
}

private fun onDateSet(onValueChange: (Instant) -> Unit, view: DatePicker, year: Int, month: Int, day: Int) {
    // DatePicker months are zero-based, so a month of 0 becomes January here.
    val date = LocalDate.of(year, month + 1, day)
    onValueChange.invoke(date.toInstant())
}

private fun showDatePicker(dialog: DatePickerDialog) {
    dialog.show()
}
