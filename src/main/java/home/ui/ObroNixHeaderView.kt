/*
 * Draws the home header as a full-width centered column. Its upper part depends on isSearchOn, and
 * a search button shared by both states follows it. When search is on, a bold headline sits
 * beneath a 70 dp gap. Otherwise, a wordmark image and a bold caption sit beneath a 40 dp gap. The
 * button's inner content comes from HeaderComposableLambdas, and taps are forwarded unchanged to
 * onSearchTap.
 */
package home.ui

import com.dorvodex.android.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.callout.SecondaryButton
import theme.withBoldWeight

@Composable
internal fun ObroNixHeaderView(
    isSearchOn: Boolean,
    onSearchTap: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each branch supplies its own top spacing, so the distance from the top edge to the
        // button differs between the two states.
        if (isSearchOn) {
            Spacer(modifier = Modifier.height(70.dp))
            // Only this text fills the width, with 24 dp side padding that matches the button's
            // horizontal inset below. The caption in the other branch keeps its natural width and
            // is centered by the column.
            Text(
                text = stringResource(id = R.string.home_jSyiql),
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineSmall.withBoldWeight(),
            )
            Spacer(modifier = Modifier.height(8.dp))
        } else {
            Spacer(modifier = Modifier.height(40.dp))
            Image(
                painter = painterResource(id = R.drawable.jora_wordmark_logo),
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.jora_search),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge.withBoldWeight(),
            )
        }
        // Padding is applied before sizeIn, so the 54 dp minimum height applies to the button
        // itself. The 16 dp top and 8 dp bottom padding are not counted in it.
        SecondaryButton(
            modifier = Modifier
                .padding(start = 24.dp, end = 24.dp, top = 16.dp, bottom = 8.dp)
                .sizeIn(minHeight = 54.dp)
                .fillMaxWidth(),
            testTag = "searchBox",
            onClick = onSearchTap,
            content = HeaderComposableLambdas.secondaryButtonContent,
        )
    }
}
