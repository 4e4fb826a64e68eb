/*
 * Keeps composable lambdas in an object so each is built once: a button-content slot that shows
 * text from a string resource, and a private one that renders gettingStarted with an empty
 * callback.
 */
package app.evleren.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal object WizardGettingStartedSingletons {

    internal val `primaryButtonLambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131952019))
    }

    // Shows the screen with a no-op callback
    private val `lambda-2`: @Composable () -> Unit = {
        gettingStarted(onGetStarted = {})
    }
}
