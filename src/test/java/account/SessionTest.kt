package account

import account.AccountKit.click
import androidx.fragment.app.FragmentActivity
import app.core.SettingsStore
import app.jobs.UserRepository
import com.dorvodex.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart
import start.AppStart.findViewsOf

/**
 * Job 12: a call the backend refuses for a stale access token is retried once with a token the
 * refresh token buys (TokenRefreshAuthenticator -> TokenRefreshSession), and the Me tab's sign-out
 * ends the session (SignedInSession.onLogout).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class SessionTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After fun finish() = AppStart.finish()

    @Test
    fun `a stale token is refreshed, then signing out ends the session`() {
        val main = AppStart.startApp(crashes) as FragmentActivity
        val users: UserRepository = AccountKit.component("userRepository")
        AccountKit.signIn()
        val signedIn = SettingsStore.user
        // As when the access token has expired: the backend no longer knows it.
        SettingsStore.user = signedIn.copy(accessToken = "expired-token")
        assertEquals(AccountKit.EMAIL, runBlocking { users.fetchUserEmail() })
        assertEquals(signedIn.userId, SettingsStore.user.userId)
        assertNotEquals("expired-token", SettingsStore.user.accessToken)
        assertNotEquals(signedIn.refreshToken, SettingsStore.user.refreshToken)

        main.window.decorView.findViewsOf(BottomNavigationView::class.java).first().selectedItemId = R.id.main_nav_my_profile
        AppStart.settle()
        main.click(main.getString(R.string.sign_out)) { !users.isLoggedIn() }
        assertFalse(users.isLoggedIn())
        assertFalse(SettingsStore.user.isAuthenticated())
        assertTrue(crashes.toString(), crashes.isEmpty())
    }
}
