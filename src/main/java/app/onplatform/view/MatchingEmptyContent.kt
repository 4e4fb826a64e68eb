/*
 * Shows the bind-profile prompt string as unstyled text, so its color and typography come from the
 * enclosing button's defaults.
 */
package app.onplatform.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R

object MatchingEmptyContent {
    @Composable
    fun drawPrimaryButton(scope: RowScope) {
        Text(
            text = stringResource(R.string.bind_your_tinder_profile)
        )
    }
}
