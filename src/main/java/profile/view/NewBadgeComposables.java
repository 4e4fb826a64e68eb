/*
 * Holds one shared composable lambda for the badge content. It is created once by
 * ComposableLambdaFactory from NewBadgeContentLambda, under the same key that lambda uses for
 * tracing.
 */
package profile.view;

import kotlin.jvm.functions.Function2;

import composition.ComposableLambdaFactory;

/* compiled from: NewBadgeView.kt */
public final class NewBadgeComposables {
    public static final NewBadgeComposables INSTANCE = new NewBadgeComposables();
    private static Function2 lambda1 = ComposableLambdaFactory.create(-2008567694, false, NewBadgeContentLambda.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }
}
