/*
 * Holds composable lambdas for pagination: a preview that draws Pagination from a
 * ResultsState.Pagination, and two button bodies whose next and previous labels come from string
 * resources.
 */
package searchresults.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState

private object PaginationComposables {
    /**
     * Both page callbacks are empty lambdas, so clicks in this preview do nothing.
     */
    private val PaginationPreview =
        @Composable {
            Pagination(
                ResultsState.Pagination(
                    onPreviousPageClicked = {},
                    onNextPageClicked = {},
                ),
            )
        }

    /**
     * The RowScope receiver lets this lambda be passed as a Material Button content slot; the
     * label is resolved during composition.
     */
    val ButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.search_serp_pagination_next))
    }

    val ButtonContentPrev: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.search_serp_pagination_prev))
    }
}
