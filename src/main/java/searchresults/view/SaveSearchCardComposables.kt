/*
 * Holds the title slot for the save-search card as a single shared RowScope lambda, so every card
 * reuses one instance.
 */
package searchresults.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R
import theme.withMediumWeight

internal object SaveSearchCardComposables {
    /**
     * The title uses onSurface in medium-weight bodyMedium.
     */
    val titleLambda : @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save_job_search),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium.withMediumWeight(),
        )
    }
}
