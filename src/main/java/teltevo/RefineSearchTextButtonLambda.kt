/*
 * Renders the refine-search text button's content: a label from a fixed resource ID, drawn in the
 * theme's primary colour with body2 style. invoke forwards to renderTextButton, which draws the
 * label between trace markers when tracing is on, or skips the group when allowed.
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

object RefineSearchTextButtonLambda : Function3<RowScope, Composer, Int, Unit> {
    // The colour and text style come from the same theme lookup.
    private val buttonText: @Composable () -> Unit = {
        Text(stringResource(2131952497), color = MaterialTheme.colors.primary, style = MaterialTheme.typography.body2)
    }

    fun renderTextButton(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 17) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // The trace key equals the one this object is registered under in
                // RefineSearchComposables.
                traceEventStart(-489384350, changed, -1, "com.dorvodex.android.features.teltevo.presentation.ComposableSingletons\$RefineSearchScreenKt.lambda-1.<anonymous> (RefineSearchScreen.kt:66)")
            }

            @Suppress("UNCHECKED_CAST")
            (buttonText as Function2<Composer, Int, Unit>).invoke(composer, 0)
            // The end marker is emitted only when tracing is on, pairing it with the start above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        renderTextButton(p1, p2, p3)
    }
}
