/*
 * Groups the header's shared icon and text-button composable lambdas as properties of one object,
 * so callers reuse a single instance of each.
 */
package searchresults.header

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletons {

    val searchIcon: @Composable () -> Unit = HeaderIconLambda

    val textButtonContent: @Composable RowScope.() -> Unit = HeaderTextButtonLambda
}
