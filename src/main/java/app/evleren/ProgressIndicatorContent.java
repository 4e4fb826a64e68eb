/*
 * Composable body that draws LoadingScreen. LoadingContent renders it inside the theme by way of
 * LoadingComposables. The untyped invoke casts the arguments to a Composer and an int flag, then
 * returns Unit as Function2 requires.
 */
package app.evleren;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import Oe.LoadingScreenKtKt;

import kotlin.Unit;

final class ProgressIndicatorContent implements Function2 {
    public static final ProgressIndicatorContent INSTANCE = new ProgressIndicatorContent();

    ProgressIndicatorContent() {
    }

    @Override
    public Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The body is skipped only when the low two bits equal 2 and the composer reports it is
        // skipping.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // The key here matches the key LoadingComposables uses for loadingScreenContent.
                ComposerKt.traceEventStart(-865365929, changed, -1, "com.dorvodex.android.features.evleren.presentation.ComposableSingletons$LoadingFragmentKt.lambda-1.<anonymous> (LoadingFragment.kt:28)");
            }
            LoadingScreenKtKt.LoadingScreen(0L, composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Closing the group when skipping keeps the composer's group structure consistent.
            composer.skipToGroupEnd();
        }
    }
}
