/*
 * Draws a footer: a 40 dp gap, then a full-width centered column holding DebugInfoVersionLabel
 * above a row of two clickable text links split by a caption-styled bar. All three callbacks
 * default to no-ops, so callers pass only the ones they handle.
 */
package profile.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R

@Composable
fun Footer(
    firstAction: () -> Unit = {},
    secondAction: () -> Unit = {},
    thirdAction: () -> Unit = {}
) {
    // This spacer sits beside the Column, not inside it, so how it is placed depends on the
    // caller's layout; it adds 40 dp of vertical space only when Footer is called inside a Column.
    Spacer(modifier = Modifier.height(40.dp))

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // thirdAction is passed to DebugInfoVersionLabel, and that composable decides what
        // triggers it.
        DebugInfoVersionLabel(thirdAction)

        Spacer(modifier = Modifier.height(4.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // The first action is bound to the terms link.
            Text(
                text = stringResource(R.string.terms_of_service_btn_label),
                modifier = Modifier
                    .clickable { firstAction.invoke() }
                    .padding(8.dp)
            )
            // The separator has no click handler, so tapping the bar fires neither action.
            Text(
                text = "|",
                modifier = Modifier.padding(horizontal = 4.dp),
                style = MaterialTheme.typography.caption
            )
            // The second action is bound to the privacy policy link.
            Text(
                text = stringResource(R.string.privacy_policy_btn_label),
                modifier = Modifier
                    .clickable { secondAction.invoke() }
                    .padding(8.dp)
            )
        }
    }
}
