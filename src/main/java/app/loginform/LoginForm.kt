/*
 * Stacks a primary button and a secondary button in a column with 16 dp padding on each side, and
 * passes the given click handlers straight through.
 */
package app.loginform

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.callout.PrimaryButton
import app.ui.callout.SecondaryButton
import com.dorvodex.android.R

/**
 * The two buttons of a login prompt, full width: create an account, then log in.
 */
@Composable
fun LoginForm(
    onClickCreateAccount: () -> Unit,
    onClickLogin: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // Each button gets 4 dp of padding above and below, so the two buttons end up 8 dp apart.
        PrimaryButton(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), onClick = onClickCreateAccount) {
            // The labels come from string resources, so they follow the app's current locale.
            Text(stringResource(R.string.shared_label_create_account))
        }
        SecondaryButton(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), onClick = onClickLogin) {
            Text(stringResource(R.string.shared_label_login))
        }
    }
}
