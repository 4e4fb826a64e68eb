/*
 * Wraps the two button-content objects as composable lambdas, each under a fixed key that also
 * matches the key its render method traces with.
 */
package teltevo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object RefineSearchComposables {
    val `textButtonLambda`: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(-489384350, false, RefineSearchTextButtonLambda)
    val `primaryButtonLambda`: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(-1951764221, false, RefineSearchPrimaryButtonLambda)
}
