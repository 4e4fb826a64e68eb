/*
 * Holds two composable lambdas, each created once when the class loads. One wraps
 * ProgressIndicatorContent and the other wraps LoadingContent, which fetches the first lambda
 * through INSTANCE when it runs.
 */
package app.evleren;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class LoadingComposables {
    public static final LoadingComposables INSTANCE = new LoadingComposables();

    /**
     * The key passed here is the same key that ProgressIndicatorContent passes to traceEventStart,
     * so traces line up with this lambda.
     */
    private static Function2 loadingScreenContent = ComposableLambdaKt.composableLambdaInstance(-865365929, false, ProgressIndicatorContent.INSTANCE);

    private static Function2 themedLoadingContent = ComposableLambdaKt.composableLambdaInstance(-1223590482, false, LoadingContent.INSTANCE);

    public final Function2 getLoadingScreenContent() {
        return loadingScreenContent;
    }

    public final Function2 getThemedLoadingContent() {
        return themedLoadingContent;
    }
}
