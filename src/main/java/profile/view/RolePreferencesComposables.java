/*
 * Creates two shared composable lambdas, each wrapping one of the RolePreferencesSearch lambda
 * singletons under the same key that lambda reports when tracing. getLambda1 returns the one that
 * draws the icon.
 */
package profile.view;

import kotlin.jvm.functions.Function2;

import composition.ComposableLambdaFactory;

/* compiled from: RolePreferencesSearchFieldView.kt */
public final class RolePreferencesComposables {
    public static final RolePreferencesComposables INSTANCE = new RolePreferencesComposables();
    private static Function2 lambda1 = ComposableLambdaFactory.create(1834067032, false, RolePreferencesSearchLambda1.INSTANCE);
    private static Function2 lambda2 = ComposableLambdaFactory.create(76721690, false, RolePreferencesSearchLambda2.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }
}
