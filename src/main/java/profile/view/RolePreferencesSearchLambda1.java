/*
 * Draws a single icon from a drawable resource, tinted with the theme's secondary icon color and
 * passed no content description or modifier. It does nothing when the flags show no change and the
 * composer is skipping. The work is wrapped in trace events only while tracing is in progress.
 */
package profile.view;

import material.Icons;
import material.Theme;

import kotlin.jvm.functions.Function2;

import modifier.ComposeModifier;

import resources.PainterResources;

import runtime.Composer;
import runtime.ComposerTracing;

import theme.AppColorsKt;

import kotlin.Unit;

/* compiled from: RolePreferencesSearchFieldView.kt */
final class RolePreferencesSearchLambda1 implements Function2 {
    public static final RolePreferencesSearchLambda1 INSTANCE = new RolePreferencesSearchLambda1();

    RolePreferencesSearchLambda1() {
    }

    public final void invoke(Composer $composer, int $changed) {
        // With $changed 2 and a skipping composer, the icon is not redrawn; with bit 0 set, as in
        // 3, it always is.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(1834067032, $changed, -1, "com.example.android.features.myprofile.presentation.view.ComposableSingletons$RolePreferencesSearchFieldViewKt.lambda-1.<anonymous> (RolePreferencesSearchFieldView.kt:134)");
            }

            Icons.icon(PainterResources.painterResource(2131231060, $composer, 6), (String) null, (ComposeModifier) null, AppColorsKt.secondaryIconColor(Theme.INSTANCE.colors($composer, Theme.STABLE)), $composer, 48, 4);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }

        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Unboxes changed from any Number and always returns Unit.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
