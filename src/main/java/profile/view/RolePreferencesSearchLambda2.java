/*
 * Builds a fixed sample state for the role preferences search field and renders
 * RolePreferencesSearchFieldView with it. The state holds three selected roles, each with a no-op
 * Action, plus a no-op field action. Each action is remembered in its own replace group, so the
 * same Action object is reused across recompositions instead of a new lambda being made each time.
 */
package profile.view;

import functions.Action;
import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.ComposerTracing;

import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

final class RolePreferencesSearchLambda2 implements Function2 {
    public static final RolePreferencesSearchLambda2 INSTANCE = new RolePreferencesSearchLambda2();


    /**
     * Bodies of the remembered actions; each one does nothing and returns Unit.
     */
    private static final Unit noOpFirstRole() {
        return Unit.INSTANCE;
    }

    private static final Unit noOpSecondRole() {
        return Unit.INSTANCE;
    }

    private static final Unit noOpThirdRole() {
        return Unit.INSTANCE;
    }

    private static final Unit noOpFieldAction() {
        return Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(76721690, $changed, -1, "com.example.android.features.myprofile.presentation.view.ComposableSingletons$RolePreferencesSearchFieldViewKt.lambda-2.<anonymous> (RolePreferencesSearchFieldView.kt:148)");
            }

            // On first composition the slot holds the Empty marker, so a new Action is created and
            // stored. Later compositions read that stored Action back. Each of the four groups has
            // its own key, so their slots never mix.
            $composer.startReplaceGroup(2045544089);
            Object remembered = $composer.rememberedValue();
            Object nothingSelectedHandler;
            if (remembered == Composer.Companion.getEmpty()) {
                nothingSelectedHandler = (Action) () -> RolePreferencesSearchLambda2.noOpFirstRole();
                $composer.updateRememberedValue(nothingSelectedHandler);
                remembered = nothingSelectedHandler;
            }
            $composer.endReplaceGroup();

            // remembered now holds the first handler. It is reassigned after each group, so each
            // SelectedRoleState must be built before the next group starts.
            SelectedRoleState item1 = new SelectedRoleState("Role big Role big Role big Role big Role big Role big Role big", (Action) remembered);

            $composer.startReplaceGroup(2045547161);
            remembered = $composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                nothingSelectedHandler = (Action) () -> RolePreferencesSearchLambda2.noOpSecondRole();
                $composer.updateRememberedValue(nothingSelectedHandler);
                remembered = nothingSelectedHandler;
            }
            $composer.endReplaceGroup();

            SelectedRoleState item2 = new SelectedRoleState("Role 2", (Action) remembered);

            $composer.startReplaceGroup(2045550233);
            remembered = $composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                nothingSelectedHandler = (Action) () -> RolePreferencesSearchLambda2.noOpThirdRole();
                $composer.updateRememberedValue(nothingSelectedHandler);
                remembered = nothingSelectedHandler;
            }
            $composer.endReplaceGroup();

            // The third role is built inside this call, before the next group reassigns
            // remembered, so it captures the third handler rather than the field action.
            List selection = CollectionsKt.listOf(item1, item2, new SelectedRoleState("Role 3", (Action) remembered));
            $composer.startReplaceGroup(2045552953);
            remembered = $composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                nothingSelectedHandler = (Action) () -> RolePreferencesSearchLambda2.noOpFieldAction();
                $composer.updateRememberedValue(nothingSelectedHandler);
                remembered = nothingSelectedHandler;
            }
            $composer.endReplaceGroup();

            // The first state argument is null; the field action is the fourth remembered handler.
            RolePreferencesSearchFieldViewKt.RolePreferencesSearchFieldView(new RolePreferencesSearchFieldViewState(null, selection, (Action) remembered), $composer, 0);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }

        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
