package account

import account.AccountKit.click
import account.AccountKit.type
import app.jobs.UserRepository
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

/** Job 6: the sign-in screen (as the Me tab opens it) signs in with an e-mail and a password. */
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
        val users: UserRepository = AccountKit.component(main, "userRepository")
        AccountKit.holdPushToken(main)
        val screen = AppStart.launch(AuthenticationActivityCompose.createIntent(main, Screen.Profile, AuthReason.SignIn))
        println("Login:\n" + AppStart.texts(screen.window.decorView).joinToString("\n") { "  $it" })
        screen.type("authEmail", "Zoe@Example.com")
        screen.type("authPassword", "secret1")
        screen.click("Log in")
        AppStart.settleUntil { users.isLoggedIn() }
        assertEquals(UUID.nameUUIDFromBytes("zoe@example.com".toByteArray()).toString(), users.getUserId())
        assertTrue(crashes.toString(), crashes.isEmpty())
    }
}
