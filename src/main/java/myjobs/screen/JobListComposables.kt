/*
 * Holds four composable lambdas, each built once as a field of a singleton so callers reuse the
 * same instance instead of making a new one on every composition. Three add a 16 dp vertical gap
 * inside a lazy list item. One shows the wizard success snackbar through a host state passed in by
 * its caller.
 */
package myjobs.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.snackbar.SnackBarMessage
import app.snackbar.snackBarHost

object JobListComposables {

    /**
     * The cast gives it a LazyItemScope receiver type, so it can be passed directly as a lazy list
     * item's content. The scope argument is ignored.
     */
    val lambda1 = composableLambdaInstance(
        key = -1272045269,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            Spacer(modifier = Modifier.height(16.dp))
        },
    ) as @Composable LazyItemScope.() -> Unit

    /**
     * It takes the host state as a parameter rather than holding one, so the snackbar appears in
     * the host of whichever caller supplies it.
     */
    val lambda2 = composableLambdaInstance(
        key = -240636301,
        tracked = false,
        block = @Composable { snackbarHostState: SnackbarHostState ->
            snackBarHost(snackBarHostState = snackbarHostState, message = SnackBarMessage.WizardState.Success)
        },
    ) as @Composable (SnackbarHostState) -> Unit

    val lambda3 = composableLambdaInstance(
        key = 752366154,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            Spacer(modifier = Modifier.height(16.dp))
        },
    ) as @Composable LazyItemScope.() -> Unit

    val lambda4 = composableLambdaInstance(
        key = -968858689,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            Spacer(modifier = Modifier.height(16.dp))
        },
    ) as @Composable LazyItemScope.() -> Unit
}
