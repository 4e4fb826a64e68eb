/*
 * Holds two shared composable lambdas. The first draws a tab indicator with zero height and a
 * transparent color, so no selection line shows. The second draws a badge padded 8 dp from its
 * start inside a box scope.
 */
package myjobs.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object MyJobsComposables {

    val lambda1 = composableLambdaInstance(
        key = 1278830012,
        tracked = false,
        block = @Composable {
            TabRowDefaults.SecondaryIndicator(height = 0.dp, color = Color.Transparent)
        },
    ) as @Composable () -> Unit

    /**
     * Unlike the first field, this one is a plain lambda value and not a keyed
     * composableLambdaInstance.
     */
    val lambda2: @Composable BoxScope.() -> Unit = {
        Badge(modifier = Modifier.padding(start = 8.dp))
    }
}
