/*
 * Draws the badge as a surface with 16 dp rounded corners in the theme's success color, whose
 * content is the shared lambda from NewBadgeComposables. The $changed and $default bit masks
 * decide whether the call can be skipped. After the restart group closes, a scope is registered
 * that re-runs newBadgeView with the same arguments.
 */
package profile.view;

import material.Surfaces;
import material.Theme;

import runtime.ChangedFlags;
import runtime.Composer;
import runtime.ComposerTracing;
import runtime.RestartScope;

import modifier.ComposeModifier;

import shape.Shapes;

import theme.AppColorsKt;

import unit.Dp;

import kotlin.Unit;

public abstract class NewBadgeViewKt {

    public static final void newBadgeView(ComposeModifier modifier, Composer $composer, final int $changed, final int $default) {
        int $changed1 = $changed;
        Composer $composer2 = $composer.startRestartGroup(-301607370);
        // Bit 0 of $default means no modifier was passed, and its bits 1-2 are then set to 6
        // without asking the composer. Otherwise, if the caller left those bits at 0, the composer
        // compares the modifier and records 4 if it changed or 2 if not.
        if (($default & 1) != 0) {
            $changed1 |= 6;
        } else if (($changed & 6) == 0) {
            $changed1 |= $composer2.changed(modifier) ? 4 : 2;
        }
        // For example, $default 1 gives 6, and 6 & 3 is 2, so a skipping composer skips. A changed
        // modifier gives 4, and 4 & 3 is 0, so the badge is redrawn.
        if (($changed1 & 3) == 2 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            if (($default & 1) != 0) {
                modifier = ComposeModifier.Companion;
            }
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-301607370, $changed1, -1, "com.example.android.features.myprofile.presentation.view.NewBadgeView (NewBadgeView.kt:17)");
            }

            Theme access = Theme.INSTANCE;
            long successColor = AppColorsKt.successColor(access.colors($composer2, Theme.STABLE));
            Surfaces.surface(
                    modifier,
                    Shapes.rounded(Dp.of(16)),
                    successColor,
                    0,
                    null,
                    0,
                    NewBadgeComposables.INSTANCE.getLambda1(),
                    $composer2,
                    ($changed1 & 14) | 1572864,
                    56
            );
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }

        }
        RestartScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            final ComposeModifier restartModifier = modifier;
            endRestartGroup.updateScope((nextComposer2, nextChanged) -> {
                // The restart reuses the caller's original $changed and $default, not the flags
                // computed above.
                return renderNewBadge(restartModifier, $changed, $default, (Composer) nextComposer2, (Integer) nextChanged);
            });
        }
    }

    private static final Unit renderNewBadge(ComposeModifier $modifier, int $changed, int $default, Composer $composer, int $changed1) {
        // Sets bit 0, the force bit tested above, before passing the flags through
        // ChangedFlags.update.
        newBadgeView($modifier, (Composer) $composer, ChangedFlags.update($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
