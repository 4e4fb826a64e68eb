/*
 * Renders a small version label that calls onVersionTap on the tenth quick tap. The tap count is
 * remembered state, and a keyed effect clears it after a pause, so the taps must come less than a
 * second apart.
 */
package profile.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import kotlinx.coroutines.delay

@Composable
fun DebugInfoVersionLabel(
    onVersionTap: () -> Unit = {}
) {
    val (tapCount, setTapCount) = remember { mutableStateOf(0) }
    // The tap count resets after a second without further taps
    if (tapCount > 0) {
        // Keyed on tapCount, so each new tap cancels the pending delay and restarts the one-second
        // timer.
        LaunchedEffect(tapCount) {
            delay(1000)
            setTapCount(0)
        }
    }
    val mS = remember { MutableInteractionSource() }
    // Fires only when the count becomes exactly 10; later taps push it to 11 and above without
    // firing again until the timer resets it to 0.
    val mE: () -> Unit = {
        val newCount = tapCount + 1
        setTapCount(newCount)
        if (newCount == 10) onVersionTap()
    }
    val mF = stringResource(R.string.app_version, "5.2.0")
    // Setting indication to null removes the visual tap feedback while keeping the click handling.
    val mT = Modifier
        .padding(8.dp)
        .clickable(
            interactionSource = mS,
            indication = null,
            onClick = mE
        )
    Text(text = mF, modifier = mT, style = MaterialTheme.typography.labelSmall)
}
