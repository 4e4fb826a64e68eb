/*
 * Runs the e-mail forms of the sign-in screen end to end: it types into tagged fields, taps by
 * shown text, and waits until the session holds a user and the screen finishes. The user id is
 * checked against a UUID of the e-mail, and the reset test waits for a confirmation text on
 * screen.
 */
package account

import account.AccountKit.click
import account.AccountKit.type
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.auth.login.CreateAccountViewModel
import app.jobs.UserRepository
import com.dorvodex.android.R
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.ng.domain.Screen
import home.auth.RequestAuthInterimEvent.AuthReason
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart

/**
 * Jobs 6, 7 and 8 on the sign-in screen as the Me tab opens it (AuthenticationActivityCompose): sign in
 * with an e-mail and a password, create an account, ask for a password reset.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class SignInTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After fun finish() = AppStart.finish()

    @Test
    fun `the login form signs the user in`() {
        val main = AppStart.startApp(crashes)
        val users: UserRepository = AccountKit.component("userRepository")
        AccountKit.holdPushToken(main)
        val screen = AppStart.launch(AuthenticationActivityCompose.createIntent(main, Screen.Profile, AuthReason.SignIn))
        println("Login:\n" + AppStart.texts(screen.window.decorView).joinToString("\n") { "  $it" })
        // The address is typed in mixed case, while the expected id below uses it lower-cased, so
        // it must be lower-cased before the id is derived.
        screen.type("authEmail", "Zoe@Example.com")
        screen.type("authPassword", "secret1")
        // Pumping stops when both hold: the user is signed in and the screen is finishing.
        screen.click("Log in") { users.isLoggedIn() && screen.isFinishing }
        assertTrue("the screen closes", screen.isFinishing)
        assertEquals(UUID.nameUUIDFromBytes("zoe@example.com".toByteArray()).toString(), users.getUserId())
        assertTrue(crashes.toString(), crashes.isEmpty())
    }

    @Test
    fun `the create-account form signs the new user in`() {
        val main = AppStart.startApp(crashes)
        val users: UserRepository = AccountKit.component("userRepository")
        AccountKit.holdPushToken(main)
        val screen = AppStart.launch(AuthenticationActivityCompose.createIntent(main, Screen.Profile, AuthReason.SignUp))
        // To the login form and back: the terms link still opens one page.
        AppStart.installBrowser()
        screen.click(screen.getString(R.string.auth_form_switch_to_login))
        screen.click(screen.getString(R.string.auth_form_switch_to_sign_up))
        // The terms action is called on the view model's state rather than tapped.
        ViewModelProvider(screen as AuthenticationActivityCompose)[CreateAccountViewModel::class.java].currentViewState.onTermsClicked()
        AppStart.settle()
        // Drains every intent started so far, including any from the form switches, before
        // counting.
        val opened = generateSequence { AppStart.nextStarted(screen) }.toList()
        // Counted among all started intents, not just the last, so a page opened twice would show
        // here.
        assertEquals(1, opened.count { it.action == Intent.ACTION_VIEW })
        screen.type("authEmail", "new.user@example.com")
        screen.type("authPassword", "secret2")
        // Create account also signs the user in, so it uses the same wait as the login form.
        screen.click("Create account") { users.isLoggedIn() && screen.isFinishing }
        assertTrue("the screen closes", screen.isFinishing)
        assertEquals(UUID.nameUUIDFromBytes("new.user@example.com".toByteArray()).toString(), users.getUserId())
        assertTrue(crashes.toString(), crashes.isEmpty())
    }

    @Test
    fun `forgot password sends the reset and says so`() {
        val main = AppStart.startApp(crashes)
        val screen = AppStart.launch(AuthenticationActivityCompose.createIntent(main, Screen.Profile, AuthReason.SignIn))
        screen.type("authEmail", AccountKit.EMAIL)
        // The expected text is registration_you_must_agree_text formatted with
        // login_authentication_error_text.
        val sent = main.getString(R.string.registration_you_must_agree_text, main.getString(R.string.login_authentication_error_text))
        // No password is typed: the reset only needs the e-mail.
        screen.click(main.getString(R.string.auth_form_forgot_password)) { sent in AppStart.texts(screen.window.decorView) }
        // On failure, the message lists every text on screen.
        assertTrue(AppStart.texts(screen.window.decorView).toString(), sent in AppStart.texts(screen.window.decorView))
    }
}
