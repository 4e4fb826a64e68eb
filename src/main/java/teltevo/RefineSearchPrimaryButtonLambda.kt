/*
 * Renders the primary refine-search button's content inside a RowScope: a body1-styled label read
 * from a string resource. invoke hands off to renderPrimaryButton, which either draws the label
 * between optional trace markers or skips the group.
 */
package teltevo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R

object RefineSearchPrimaryButtonLambda : Function3<RowScope, Composer, Int, Unit> {
    private val buttonText: @Composable () -> Unit = {
        Text(stringResource(R.string.search_refine_primary_button), style = MaterialTheme.typography.body1)
    }

    fun renderPrimaryButton(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 17) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1951764221, changed, -1, "com.dorvodex.android.features.teltevo.presentation.ComposableSingletons\$RefineSearchScreenKt.lambda-2.<anonymous> (RefineSearchScreen.kt:97)")
            }

            // Only the text and its style are given here, unlike the text button.
            @Suppress("UNCHECKED_CAST")
            (buttonText as Function2<Composer, Int, Unit>).invoke(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Jumps the composer past this group, so the output from the previous pass stays in
            // place.
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        renderPrimaryButton(p1, p2, p3)
    }
}
