/*
 * Carries the illustration, title and description resource ids plus the two login-form callbacks
 * that UnauthenticatedScreen renders.
 */
package auth.screen

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class UnauthenticatedViewState(
    @DrawableRes val imageResId: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    val onCreateAccountClicked: () -> Unit,
    val onLogInClicked: () -> Unit,
)
