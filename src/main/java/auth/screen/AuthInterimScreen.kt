/*
 * Renders the interim authentication prompt in two layouts, a full-screen one inside JoraAppBar
 * with a back action and a dialog-sized one, both drawn from the same AuthInterimViewState. Each
 * layout turns the state's title and description string resources into a heading and body text.
 * Each hands the state's two click callbacks straight to LoginForm, so neither composable holds
 * state of its own. Only the full-screen variant registers lifecycle callbacks, and its resume
 * slot goes to a private helper that reports a Screen.AuthInterimProfile view.
 */
package auth.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import Oe.JoraAppBar
import app.inapp.trackLifecycle
import app.loginform.LoginForm
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.ng.domain.Screen

@Composable
fun AuthInterimFullScreen(
    onGoBack: () -> Unit,
    onCreate: () -> Unit,
    onDestroy: () -> Unit,
    state: AuthInterimViewState,
) {
    // The caller's onCreate and onDestroy pass through unchanged, but the resume slot is always
    // the screen-view report, so callers cannot swap out that analytics call.
    trackLifecycle(
        onCreate = onCreate,
        onResume = ::trackAuthInterimProfileView,
        onDestroy = onDestroy,
    )
    JoraAppBar(
        onBack = onGoBack
    ) {
        // Takes all the space inside the app bar and paints the theme's background colour behind
        // the column.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background),
        ) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(state.title),
                    modifier = Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.h6
                )
                // The 24dp bottom padding is the only gap between the description and the login
                // form buttons.
                Text(
                    stringResource(state.description),
                    modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
                    style = MaterialTheme.typography.body2
                )
                LoginForm(
                    onClickCreateAccount = state.onCreateAccountClicked,
                    onClickLogin = state.onLogInClicked,
                )
            }
        }
    }
}

/**
 * Unlike the full-screen variant, it adds no app bar, back handling or lifecycle tracking, and it
 * sizes the surface to its content. The fraction sets the share of available width the column
 * takes: 0.8f gives 80%, and the default 1f fills it.
 */
@Composable
fun AuthInterimDialogScreen(
    state: AuthInterimViewState,
    fraction: Float = 1f,
) {
    Surface(
        modifier = Modifier.wrapContentSize(),
        color = MaterialTheme.colors.surface,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(fraction)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(state.title),
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.h6
            )
            // This 16dp side padding adds to the column's own 16dp padding, so the description
            // wraps inside a narrower width than the title.
            Text(
                stringResource(state.description),
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
                style = MaterialTheme.typography.body2
            )
            LoginForm(
                onClickCreateAccount = state.onCreateAccountClicked,
                onClickLogin = state.onLogInClicked,
            )
        }
    }
}

/**
 * Passed as the onResume callback, so the view is reported whenever trackLifecycle invokes that
 * callback, not once per composition.
 */
private fun trackAuthInterimProfileView() {
    val clazz = AuthenticationActivityCompose::class.java
    trackScreenView(clazz, Screen.AuthInterimProfile, true)
}
