/*
 * Composable body that puts the shared loading-screen lambda inside appTheme, and skips that work
 * when Compose reports nothing changed. The untyped invoke casts the arguments to a Composer and
 * an int flag, then returns Unit as Function2 requires.
 */
package app.evleren;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import theme.AppThemeNamesKt;

import kotlin.Unit;

final class LoadingContent implements Function2 {
    public static final LoadingContent INSTANCE = new LoadingContent();

    LoadingContent() {
    }

    @Override
    public Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The body is skipped only when the low two bits equal 2 and the composer is also
        // skipping; in every other case it runs.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // The key here matches the key LoadingComposables gives this lambda.
                ComposerKt.traceEventStart(-1223590482, changed, -1, "com.dorvodex.android.features.evleren.presentation.ComposableSingletons$LoadingFragmentKt.lambda-2.<anonymous> (LoadingFragment.kt:27)");
            }
            // The content comes from the singleton getter, so this call and LoadingComposables
            // share one lambda instance.
            AppThemeNamesKt.appTheme(false, LoadingComposables.INSTANCE.getLoadingScreenContent(), composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When the body is skipped, the composer still has to close the group so its records
            // stay aligned.
            composer.skipToGroupEnd();
        }
    }
}
