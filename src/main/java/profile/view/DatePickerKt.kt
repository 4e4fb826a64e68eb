/*
 * Shows a read-only text field holding a formatted date string, and opens the platform
 * DatePickerDialog when the field is tapped. Both public composables forward to one private
 * implementation and differ only in the bounds they set: DatePicker caps selection at the clock's
 * current instant, while DatePickerWithRange takes explicit epoch-millisecond limits. A chosen
 * date goes back through onDateChange as a LocalDate, and the clear icon sends null. The caller
 * owns the value and must pass back a string that the same formatter can parse.
 */
package profile.view

import com.dorvodex.android.R
import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.profile.longDateFormatter
import java.time.Clock
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import theme.surfaceBaseColor

@Composable
fun DatePicker(
    modifier: Modifier,
    label: String,
    value: String,
    enabled: Boolean = false,
    onDateChange: (LocalDate?) -> Unit = {},
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    formatter: DateTimeFormatter = longDateFormatter,
    clock: Clock = Clock.systemUTC()
) {
    // Passing clock.millis() as maxDate stops any date after the clock's current instant from
    // being picked, and minDate stays unset.
    DatePickerInternal(
        modifier = modifier,
        label = label,
        value = value,
        enabled = enabled,
        onDateChange = onDateChange,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        formatter = formatter,
        clock = clock,
        minDate = null,
        maxDate = clock.millis()
    )
}

@Composable
fun DatePickerWithRange(
    modifier: Modifier,
    label: String,
    value: String,
    enabled: Boolean = false,
    onDateChange: (LocalDate?) -> Unit = {},
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    formatter: DateTimeFormatter = longDateFormatter,
    clock: Clock = Clock.systemUTC(),
    minDate: Long,
    maxDate: Long,
) {
    // Both bounds are epoch milliseconds that are handed to the dialog's DatePicker unchanged.
    DatePickerInternal(
        modifier = modifier,
        label = label,
        value = value,
        enabled = enabled,
        onDateChange = onDateChange,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        formatter = formatter,
        clock = clock,
        minDate = minDate,
        maxDate = maxDate
    )
}

@Composable
private fun DatePickerInternal(
    modifier: Modifier,
    label: String,
    value: String,
    enabled: Boolean,
    onDateChange: (LocalDate?) -> Unit,
    keyboardActions: KeyboardActions,
    keyboardOptions: KeyboardOptions,
    formatter: DateTimeFormatter,
    clock: Clock,
    minDate: Long?,
    maxDate: Long?,
) {
    // value must be blank or text that formatter can parse, otherwise LocalDate.parse throws; a
    // blank value opens the dialog on today's date from clock.
    val initialDate = if (value.isBlank()) LocalDate.now(clock) else LocalDate.parse(value, formatter)
    val textFieldColors = TextFieldDefaults.textFieldColors()
    val context: Context = LocalContext.current
    // DatePickerDialog reports months zero-based, so month 0 and day 15 become January 15. Keying
    // remember on onDateChange rebuilds the listener only when the callback changes.
    val datePickerDialogListener = remember(onDateChange) { DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth -> onDateChange(LocalDate.of(year, month + 1, dayOfMonth)) } }
    // The dialog is built again on each recomposition, and monthValue - 1 converts back to the
    // zero-based month, so a March date opens at month 2.
    val datePicker = DatePickerDialog(context, datePickerDialogListener, initialDate.year, initialDate.monthValue - 1, initialDate.dayOfMonth)
    
    // A null bound leaves the widget's own limit in place.
    minDate?.let {
        datePicker.datePicker.minDate = it
    }
    maxDate?.let {
        datePicker.datePicker.maxDate = it
    }

    Column {
        FieldLabelWithBadge(label, enabled)
        // The field itself is disabled; its text keeps the enabled colour and a tap opens the dialog.
        TextField(
            value = value,
            onValueChange = {},
            modifier = modifier.padding(top = 0.dp, end = 0.dp, bottom = 0.dp, start = 0.dp).widthIn(min = 184.dp).clickable(onClick = { datePicker.show() }),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            enabled = false,
            textStyle = TextStyle.Default.copy(color = textFieldColors.textColor(enabled = true).value),
            trailingIcon = {
                if (value.isEmpty()) {
                    // An empty value shows only a calendar icon; tapping anywhere on the field
                    // opens the dialog.
                    val imageColor: Color = MaterialTheme.colors.surfaceBaseColor()
                    Image(
                        painter = painterResource(R.drawable.ic_calendar_white),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(imageColor)
                    )
                } else {
                    val imageColor: Color = MaterialTheme.colors.surfaceBaseColor()
                    // Any non-empty value, even whitespace, shows this icon, and tapping it clears
                    // the date through onDateChange(null).
                    Image(
                        painter = painterResource(R.drawable.ic_close_blue),
                        contentDescription = null,
                        modifier = Modifier.clickable(onClick = { onDateChange(null) }),
                        colorFilter = ColorFilter.tint(imageColor)
                    )
                }
            }
        )
    }
}
