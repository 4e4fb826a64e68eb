/*
 * Keeps three composable lambdas as fields of one object, so each is created once and reused: an
 * empty row-scoped slot, a themed text and an image.
 */
package app.evleren.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import theme.textSecondary

internal object WizardFillLocationSingletons {

    // Top app bar without actions
    internal val `topBarLambda-1`: @Composable RowScope.() -> Unit = {}

    /**
     * Colour and text style come from MaterialTheme, so both follow the active theme.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Text(
            text = stringResource(2131952024),
            color = MaterialTheme.colors.textSecondary,
            style = MaterialTheme.typography.body2,
        )
    }

    /**
     * A null contentDescription marks the image as decorative, so accessibility services skip it.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        Image(
            painter = painterResource(2131231101),
            contentDescription = null,
        )
    }
}
