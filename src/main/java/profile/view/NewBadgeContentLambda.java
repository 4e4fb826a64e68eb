/*
 * Renders the badge text: a string resource drawn in the theme's small label style and on-surface
 * color, inside a modifier built by p_2.j with 8 and 4 dp. It skips all work when the flags show
 * nothing changed and the composer is skipping. While tracing is active, the drawing is bracketed
 * by trace start and end calls.
 */
package profile.view;

import text.TextStyle;

import material.Texts;
import material.Theme;

import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.ComposerTracing;

import resources.StringResources;

import theme.AppColorsKt;
import theme.AppTypographyKt;

import modifier.ComposeModifier;

import unit.Dp;

import kotlin.Unit;

/* compiled from: NewBadgeView.kt */
final class NewBadgeContentLambda implements Function2 {
    public static final NewBadgeContentLambda INSTANCE = new NewBadgeContentLambda();

    NewBadgeContentLambda() {
    }

    public final void invoke(Composer $composer, int $changed) {
        // Bit 0 forces a redraw. ($changed & 3) == 2 means bit 0 is clear and bit 1 is set, so
        // $changed 2 with a skipping composer draws nothing, while $changed 3 always draws.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-2008567694, $changed, -1, "com.example.android.features.myprofile.presentation.view.ComposableSingletons$NewBadgeViewKt.lambda-1.<anonymous> (NewBadgeView.kt:23)");
            }

            String stringResource = StringResources.stringResource(2131952371, $composer, 6);
            ComposeModifier modifier = androidx.compose.foundation.layout.p_2.j(ComposeModifier.Companion, Dp.of(8), Dp.of(4));
            Theme access = Theme.INSTANCE;
            TextStyle style = AppTypographyKt.smallLabelStyle(access.typography($composer, Theme.STABLE));

            long textColor = AppColorsKt.onSurfaceColor(access.colors($composer, Theme.STABLE));

            Texts.text(stringResource, modifier, textColor, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, style, $composer, 48, 0, 65528);


            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Adapts the generic Function2 call: changed must be a Number, and the result is always
        // Unit.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
