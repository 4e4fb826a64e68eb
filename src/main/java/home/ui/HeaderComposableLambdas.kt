/*
 * Holds composable lambdas as singleton values. One is the search button's inner row content,
 * which ObroNixHeaderView uses. The other two are preview bodies that render that header with
 * search on and with search off, each with a no-op tap handler.
 */
package home.ui

import com.dorvodex.android.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object HeaderComposableLambdas {
    /**
     * This runs in the button's RowScope, which is what makes Modifier.weight available. The
     * weighted Box takes the width left after the icon and the 8 dp gap, which keeps the label
     * pinned to the start.
     */
    val secondaryButtonContent: @Composable() (RowScope.() -> Unit) = {
        Image(
            painter = painterResource(R.drawable.search3_search),
            contentDescription = null
        )
        Spacer(
            modifier = Modifier.padding(end = 8.dp)
        )
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(R.string.home_cySHex),
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
    val previewSearchOn: @Composable() (() -> Unit) = {
        ObroNixHeaderView(
            isSearchOn = true,
            onSearchTap = {}
        )
    }
    val previewSearchOff: @Composable() (() -> Unit) = {
        ObroNixHeaderView(
            isSearchOn = false,
            onSearchTap = {}
        )
    }
}
