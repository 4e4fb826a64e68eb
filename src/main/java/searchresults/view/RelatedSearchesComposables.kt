/*
 * Supplies the heading shown above related searches as a lambda with a LazyItemScope receiver, so
 * it can be passed anywhere a lazy list item body is expected.
 */
package searchresults.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import theme.withMediumWeight

internal object RelatedSearchesComposables {
    /**
     * The padding is 24dp at start and end and 16dp at top and bottom; body1 is reused with its
     * weight changed by withMediumWeight.
     */
    val RelatedSearchesTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.search_serp_related_searches),
            modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),
            style = MaterialTheme.typography.body1.withMediumWeight(),
        )
    }
}
