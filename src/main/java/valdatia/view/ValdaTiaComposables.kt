/*
 * Supplies fixed composable content for the apply buttons: a cancel and apply pair, an alternate
 * pair and a bolt leading icon. Each one reads its string or drawable resource when it is
 * composed, so the text follows the current locale.
 */
package valdatia.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R

internal object ValdaTiaComposables {
    val secondaryButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_cancel)
        )
    }
    val primaryButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.profile_apply_button)
        )
    }
    /**
     * Draws the same cancel text as secondaryButtonLambda; the two pairs differ only in the
     * primary label.
     */
    val altSecondaryButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_cancel)
        )
    }
    val altPrimaryButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.profile_apply_alt_primary_button_text)
        )
    }

    /**
     * Has no RowScope receiver, unlike the button lambdas, so it can go in any composable slot.
     * Its content description lets accessibility services read the icon.
     */
    val leadingIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.baseline_bolt_24),
            contentDescription = stringResource(id = R.string.a11y_apply_and_enquire_now),
        )
    }
}
