/*
 * Renders the onboarding authentication pager page and picks its body from the current AuthState.
 * Both the signed-in and signed-out variants reuse one private layout composable: logos, welcome
 * text, an optional login form slot and a skip or continue label. AuthenticationPage passes the
 * skip action down as a lambda. That lambda advances the shared PagerState and only afterwards
 * notifies the state's onSkipClicked, so the state sees the skip once the page move has finished.
 */
package app.onboarding.compose

import com.dorvodex.android.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.loginform.LoginForm
import Oe.LoadingScreen
import theme.cardColor
import app.viewstate.AuthState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.launch

/**
 * Authentication page
 *
 * Depending upon the provided [AuthState]:
 * [AuthState.Unauthenticated] shows [OnBoardingUnAuthenticatedScreen] where the user can
 * register or sign in with their credentials,
 * [AuthState.Authenticated] shows [OnBoardingAuthenticatedScreen],
 * [AuthState.Initial] shows a [LoadingScreen].
 *
 * Skipping scrolls the [PagerState] to the next page and then calls the state's skip callback.
 */

@OptIn(ExperimentalPagerApi::class)
@Composable
fun AuthenticationPage(authViewState: AuthState, pagerState: PagerState) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The scope is remembered across recompositions and cancelled when this page leaves
        // composition. That lets the click lambdas start the suspending scroll. If the page is
        // disposed mid-animation, the coroutine is cancelled and onSkipClicked is never reached.
        val scope = rememberCoroutineScope()
        when (authViewState) {
            is AuthState.Unauthenticated -> {
                OnBoardingUnAuthenticatedScreen(authViewState) {
                    scope.launch {
                        // animateScrollToPage suspends until the animation ends, so the callback
                        // on the next line runs only after the move, for example from page 2 to
                        // page 3.
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        authViewState.onSkipClicked()
                    }
                }
            }

            is AuthState.Authenticated -> {
                // Uses the same scroll-then-notify sequence as the unauthenticated branch; only
                // the screen differs.
                OnBoardingAuthenticatedScreen {
                    scope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        authViewState.onSkipClicked()
                    }
                }
            }

            // While the state is still Initial, no skip control is shown, so the pager cannot be
            // advanced from this page.
            AuthState.Initial -> LoadingScreen()
        }
    }
}

/**
 * Onboarding Authentication Screen
 *
 * Provides a scrollable [Column] with the logos, the welcome text, the optional [content]
 * and the skip button. The logo and the skip button carry test tags.
 */

@Composable
private fun OnBoardingAuthScreen(
    content: @Composable (() -> Unit) ? = null,
    onSkipClicked: () -> Unit,
) {
    // The weighted spacers below split the leftover height in the ratio 4:2:1:1.5:1:1 (10.5 in
    // total). For example, the top spacer takes about 4/10.5, or roughly 38%, of the free space
    // above the first logo.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.weight(4f))

        Image(
            painter = painterResource(id = R.drawable.ic_launcher_4096_playstore),
            contentDescription = null,
            modifier = Modifier.semantics {testTag = "onBoardingAuthScreenSignInLogo"})

        Spacer(Modifier.weight(2f))

        Image(
            painter = painterResource(id = R.drawable.local),
            contentDescription = null)

        Spacer(Modifier.weight(1f))
            val welcome = stringResource(R.string.md_theme_dark_logo)
            Text(
                welcome,
                modifier = Modifier.padding(horizontal = 24.dp),
                color = MaterialTheme.colorScheme.cardColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.weight(1.5f))

        // The authenticated variant passes no content, so nothing is drawn here and the
        // surrounding spacers simply share the space.
        content?.let { it() }

        Spacer(Modifier.weight(1f))
        // The label depends only on whether a form slot exists: with no form it reads as continue,
        // with the login form it reads as skip. Both labels trigger the same onSkipClicked.
        val skip = if (content == null) {
            stringResource(R.string.action_continue)
        } else {
            stringResource(R.string.action_sign_in_skip)
        }

        // Because padding comes before clickable, the 32 dp bottom margin lies outside the touch
        // area. The test tag is attached to the clickable text itself.
        Text(
            text = skip,
            modifier =
            Modifier
                .padding(bottom = 32.dp)
                .clickable { onSkipClicked() }
                .semantics(mergeDescendants = false) { testTag = "onBoardingAuthScreenSignInSkipButton" },
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.weight(1f))
    }
}

/**
 *  When Authenticated, the onboarding screen shows without a login form
 */
@Composable
private fun OnBoardingAuthenticatedScreen(onSkipClicked: () -> Unit) {
    // Omitting content selects the continue label and leaves out the form.
    OnBoardingAuthScreen(
        onSkipClicked = onSkipClicked
    )
}

/**
 * When not authenticated, the [LoginForm] allows user to sign in to their account
 * or to create one
 */

@Composable
private fun OnBoardingUnAuthenticatedScreen(state: AuthState.Unauthenticated, onSkipClicked: () -> Unit) {
    // The form's callbacks are forwarded unchanged from the Unauthenticated state, so this screen
    // holds no login logic itself.
    OnBoardingAuthScreen(
        content = {
            LoginForm(
                onClickCreateAccount = state.onCreateAccountClicked,
                onClickLogin = state.onLogInClicked)
        },
        onSkipClicked = onSkipClicked
    )
}
