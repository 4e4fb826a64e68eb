/*
 * Holds the string resource ids and click callbacks that both interim auth layouts render.
 */
package auth.screen

import androidx.annotation.StringRes

data class AuthInterimViewState(
    @StringRes val title: Int,
    @StringRes val description: Int,
    val onCreateAccountClicked: () -> Unit,
    val onLogInClicked: () -> Unit,
)
