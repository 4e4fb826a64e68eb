/*
 * Signs in through the Google and Facebook handlers by handing each the result its provider would
 * send. For Google, the activity result goes to the sign-in intent the screen started. A first
 * account lacking tokenId must fail with one error toast, and a second account with a token signs
 * in. For Facebook, the login result is passed straight to the screen's callback.
 */
package account

import android.app.Activity
import android.content.Intent
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import app.auth.login.LoginViewModel
import app.jobs.UserRepository
import com.dorvodex.android.R
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.ng.domain.Screen
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import home.auth.RequestAuthInterimEvent.AuthReason
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import start.AppStart

/**
 * Job 9: Google and Facebook sign-in from the login form. The providers' own sign-in is not run
 * (no Play services or Facebook app here): the test answers as they would, with Google's account
 * result for the sign-in activity GoogleSignInHandler starts, and Facebook's login result to the
 * callback FacebookSignInHandler registered; the handlers trade the provider's token at the backend.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class SocialSignInTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After fun finish() = AppStart.finish()

    /**
     * Starts the app, saves a push token and opens the login form; the repository is read from the
     * app singletons.
     */
    private fun loginForm(): Pair<AuthenticationActivityCompose, UserRepository> {
        val main = AppStart.startApp(crashes)
        AccountKit.holdPushToken(main)
        val screen = AppStart.launch(AuthenticationActivityCompose.createIntent(main, Screen.Profile, AuthReason.SignIn))
        return screen as AuthenticationActivityCompose to AccountKit.component("userRepository")
    }

    @Test
    fun `the Google button signs in with Google's account`() {
        val (screen, users) = loginForm()
        // The Google action is invoked on the view model's state, and settle lets it start the
        // sign-in activity.
        ViewModelProvider(screen)[LoginViewModel::class.java].currentViewState.onGoogleSignInClicked()
        AppStart.settle()
        // The started-for-result intent is kept, so both answers below are delivered to the same
        // request.
        val started = checkNotNull(shadowOf(screen).nextStartedActivityForResult) { "Google's sign-in did not open" }
        // An account without an ID token: one error toast, no session.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount",
            GoogleSignInAccount.zab("""{"id":"1002","expirationTime":"${System.currentTimeMillis() / 1000 + 3600}","obfuscatedIdentifier":"1002","grantedScopes":[]}""")))
        // Waits for any toast: the first account has no tokenId, and the toast must be the error
        // title.
        AccountKit.pumpUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.error_result_title), ShadowToast.getTextOfLatestToast())
        assertFalse(users.isLoggedIn())
        // The claims are encoded as a JWT segment is: URL-safe Base64 without padding or line
        // breaks.
        val claims = Base64.encodeToString("""{"email":"g.user@example.com","sub":"1001"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // tokenId is three dot-separated parts with the claims in the middle, and expirationTime
        // is an hour ahead in epoch seconds.
        val account = GoogleSignInAccount.zab(
            """{"id":"1001","tokenId":"e30.$claims.sig","email":"g.user@example.com","expirationTime":"${System.currentTimeMillis() / 1000 + 3600}",""" +
                """"obfuscatedIdentifier":"1001","grantedScopes":["email"]}"""
        )
        // The same started intent is used, so the handler sees a second answer to its own request.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        AccountKit.pumpUntil { users.isLoggedIn() }
        // The expected id is the UUID of the e-mail that both the claims and the account carry.
        assertEquals(UUID.nameUUIDFromBytes("g.user@example.com".toByteArray()).toString(), users.getUserId())
        assertTrue(crashes.toString(), crashes.isEmpty())
    }

    @Test
    fun `the Facebook button signs in with Facebook's token`() {
        val (screen, users) = loginForm()
        // Unlike the Google case, no activity result is awaited: the callback the screen holds is
        // called directly below.
        ViewModelProvider(screen)[LoginViewModel::class.java].currentViewState.onFacebookSignInClicked()
        AppStart.settle()
        // A token for the SDK's own application id, with the email permission granted.
        val token = AccessToken("fb-token-1", FacebookSdk.getApplicationId(), "fb-user-1", listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        screen.facebookAuthProvider.onSuccess(LoginResult(token, null, setOf("email"), emptySet()))
        AccountKit.pumpUntil { users.isLoggedIn() }
        // The expected id is the UUID of "facebook:" plus the token string, not of an e-mail.
        assertEquals(UUID.nameUUIDFromBytes("facebook:fb-token-1".toByteArray()).toString(), users.getUserId())
        assertTrue(crashes.toString(), crashes.isEmpty())
    }
}
