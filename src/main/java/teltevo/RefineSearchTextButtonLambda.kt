package teltevo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import theme.textButtonColor

/**
 * Button content for the text-style action, invoked by Compose with the row scope, composer and
 * changed flags.
 */
object RefineSearchTextButtonLambda : Function3<RowScope, Composer, Int, Unit> {
    fun renderTextButton(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 17) != 16 || !composer.skipping) {
            // Trace markers are emitted only while a trace is recording, and the end call below
            // must pair with this start.
            if (isTraceInProgress()) {
                traceEventStart(-489384350, changed, -1, "com.dorvodex.android.features.teltevo.presentation.ComposableSingletons\$RefineSearchScreenKt.lambda-1.<anonymous> (RefineSearchScreen.kt:66)")
            }

            val text = stringResource(2131952497, composer, 6)
            // The theme object and its key are read once so the colour and text style come from
            // the same theme lookup.
            val theme = J0.r0_2.a
            val themeKey = J0.r0_2.b
            val style = theme.c(composer, themeKey).d()
            // Trailing 65530 is the default mask: clear bits mark the text and colour arguments as
            // supplied, the rest take defaults.
            J0.x1_2.b(
                text,
                null,
                textButtonColor(theme.a(composer, themeKey)),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                style,
                composer,
                0,
                0,
                65530
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipped groups must still be closed so the slot table stays aligned.
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        renderTextButton(p1, p2, p3)
    }
}
