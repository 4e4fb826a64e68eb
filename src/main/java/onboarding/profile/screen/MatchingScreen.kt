/*
 * Shows a fixed placeholder text with padding, centred in a column, and takes no state or
 * callbacks.
 */
package onboarding.profile.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MatchingScreen() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "Matching Loading Screen")
        // Padding on a Spacer with no size adds 16dp on every side, so it takes up 32dp in each
        // direction below the text.
        Spacer(modifier = Modifier.padding(16.dp))
    }
}
