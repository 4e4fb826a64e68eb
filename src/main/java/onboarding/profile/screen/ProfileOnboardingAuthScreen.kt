/*
 * Compose sign-in step: a title at the top, and a login button at the bottom that starts the
 * sign-in activity for a result; a callback then moves the onboarding on.
 */
package onboarding.profile.screen

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.callout.PrimaryButton
import com.dorvodex.android.R
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.ng.domain.Screen
import home.auth.RequestAuthInterimEvent.AuthReason

/**
 * The sign-in step of the profile onboarding: login opens the sign-in screen, and the flow goes
 * on ([onDone]) once that screen returns.
 */
@Composable
fun ProfileOnboardingAuthScreen(onDone: () -> Unit) {
    val context = LocalContext.current
    // The result is ignored, so onDone runs whether the user signed in or backed out; the launcher
    // is remembered, so it survives recomposition.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { onDone() }
    // SpaceBetween pushes the title to the top and the button to the bottom of the padded screen.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(stringResource(R.string.profile_onboarding_auth_title), style = MaterialTheme.typography.h6)
        // The intent names the onboarding account screen and a sign-in reason for the
        // authentication activity.
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                launcher.launch(AuthenticationActivityCompose.createIntent(context, Screen.OnBoardingAccount, AuthReason.SignIn))
            },
            content = ProfileOnboardingAuthSingletons.loginButtonLambda,
        )
    }
}
