/*
 * Renders a Material switch that takes its checked and unchecked thumb and track colours from
 * theme extension colours, with both track alphas set to fully opaque.
 */
package app.snackbar

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import theme.switchCheckedThumbColor
import theme.switchCheckedTrackColor
import theme.switchUncheckedThumbColor
import theme.switchUncheckedTrackColor

@Composable
fun PrimarySwitch(
    checked: Boolean,
    onToggleSwitch: (Boolean) -> Unit,
) {
    // Stateless: the switch shows only the passed checked value and reports toggles through
    // onToggleSwitch, so the caller has to update checked.
    Switch(
        checked = checked,
        onCheckedChange = onToggleSwitch,
        colors =
            SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colors.switchCheckedThumbColor,
                checkedTrackColor = MaterialTheme.colors.switchCheckedTrackColor,
                checkedTrackAlpha = 1.0f,
                uncheckedThumbColor = MaterialTheme.colors.switchUncheckedThumbColor,
                uncheckedTrackColor = MaterialTheme.colors.switchUncheckedTrackColor,
                uncheckedTrackAlpha = 1.0f,
            ),
    )
}
