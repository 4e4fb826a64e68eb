/*
 * Compose question screen with a yes/no radio pair; the choice lives in saveable local state and
 * only gates the continue button.
 */
package onboarding.profile.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.callout.PrimaryButton
import com.dorvodex.android.R

/**
 * Asks whether the user has the right to work; continuing is possible once a choice is made.
 * On the last step the button reads "Done" instead of "Next".
 */
@Composable
fun RightToWorkScreen(onContinue: () -> Unit, isLastStep: Boolean) {
    // Null means no answer yet; rememberSaveable keeps the choice across configuration changes and
    // recreation from saved state.
    var rightToWork by rememberSaveable { mutableStateOf<Boolean?>(null) }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.right_to_work_title), style = MaterialTheme.typography.h6)
        // Each pair maps an answer to its label string, drawn in order: yes first, then no.
        listOf(true to R.string.right_to_work_yes, false to R.string.right_to_work_no).forEach { (answer, label) ->
            Row(
                modifier = Modifier.fillMaxWidth().selectable(selected = rightToWork == answer, onClick = { rightToWork = answer }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The radio and its whole row set the same state, so tapping the label also
                // selects the answer.
                RadioButton(selected = rightToWork == answer, onClick = { rightToWork = answer })
                Text(stringResource(label), style = MaterialTheme.typography.body1)
            }
        }
        // The button stays disabled until an answer exists; onContinue takes no argument, so the
        // answer itself is not passed on.
        PrimaryButton(modifier = Modifier.fillMaxWidth(), onClick = onContinue, enabled = rightToWork != null) {
            // isLastStep only picks the label; the action is onContinue either way.
            Text(stringResource(if (isLastStep) R.string.done else R.string.onboarding_next))
        }
    }
}
