/*
 * Follows one session through its token changes in a single test. A bad access token is renewed
 * and retried behind fetchUserEmail, and signing out from the Me tab clears the user and the
 * signed-in menu item. After signing in again, bad access and refresh tokens together end the
 * session. The Me tab's debug share and the switch back to home when the Matches tab disappears
 * are checked along the way.
 */
package account

import account.AccountKit.click
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.FragmentActivity
import app.core.SettingsStore
import app.jobs.UserRepository
import com.dorvodex.android.R
import com.dorvodex.android.features.home.presentation.HomeFragmentContainer
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart
import start.AppStart.findViewsOf
import start.clickable

/**
 * Job 12: a call the backend refuses for a stale access token is retried once with a token the
 * refresh token buys (TokenRefreshAuthenticator -> TokenRefreshSession), a refused refresh ends the
 * session, and the Me tab's sign-out ends it too (SignedInSession.onLogout); the Me tab and the
 * bottom tabs follow each change (job 15).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class SessionTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After fun finish() = AppStart.finish()

    @Test
    fun `a stale token is refreshed, and signing out or a refused refresh ends the session`() {
        val main = AppStart.startApp(crashes) as FragmentActivity
        val users: UserRepository = AccountKit.component("userRepository")
        AccountKit.signIn()
        // The signed-in user before tampering, kept to compare ids and tokens after the refresh.
        val signedIn = SettingsStore.user
        // As when the access token has expired: the backend no longer knows it.
        SettingsStore.user = signedIn.copy(accessToken = "expired-token")
        // Called on the test thread; the refused token leads to a refresh and one retry, whose
        // answer is the e-mail.
        assertEquals(AccountKit.EMAIL, runBlocking { users.fetchUserEmail() })
        assertEquals(signedIn.userId, SettingsStore.user.userId)
        assertNotEquals("expired-token", SettingsStore.user.accessToken)
        // The refresh token changes too, so each refresh returns a new pair.
        assertNotEquals(signedIn.refreshToken, SettingsStore.user.refreshToken)

        val tabs = main.window.decorView.findViewsOf(BottomNavigationView::class.java).first()
        // Matches only exists in the signed-in menu, so its item shows which menu is in place.
        assertNotNull("the signed-in menu", tabs.menu.findItem(R.id.main_nav_matching))
        tabs.selectedItemId = R.id.main_nav_my_profile
        AppStart.settle()
        // Ten taps on the version share the debug info, which names the signed-in user's e-mail.
        repeat(10) {
            // The version row is found by its formatted label, and each tap is followed by 50 ms
            // of looper time so the taps are spaced.
            main.window.decorView.clickable(main.getString(R.string.app_version, "5.2.0")).config[SemanticsActions.OnClick].action!!()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        var chooser: Intent? = null
        // All started intents are drained on each pass and the last chooser is kept, since other
        // intents may have been started first.
        AppStart.settleUntil { chooser = generateSequence { AppStart.nextStarted(main) }.lastOrNull { it.action == Intent.ACTION_CHOOSER }; chooser != null }
        // The shared text sits in the extra intent that the chooser wraps.
        val debugInfo = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertTrue(debugInfo, "Email(account): ${AccountKit.EMAIL}" in debugInfo!!)

        main.click(main.getString(R.string.sign_out)) { !users.isLoggedIn() }
        assertFalse(users.isLoggedIn())
        assertFalse(SettingsStore.user.isAuthenticated())
        // Sign-out swaps the bar back to the signed-out menu.
        assertNull("the signed-out menu", tabs.menu.findItem(R.id.main_nav_matching))

        // Signed in again, until the server refuses the refresh too: that ends the session.
        AccountKit.signIn()
        AppStart.settleUntil { main.getString(R.string.sign_out) in AppStart.texts(main.window.decorView) }
        assertTrue(main.getString(R.string.sign_out) in AppStart.texts(main.window.decorView))
        // On the Matches tab, which the signed-out menu lacks: home takes its place, on the bar and on screen.
        tabs.selectedItemId = R.id.main_nav_matching
        AppStart.settle()
        // Both tokens are refused, so the refresh fails too.
        SettingsStore.user = SettingsStore.user.copy(accessToken = "expired-token", refreshToken = "revoked-token")
        // withTimeout bounds the call at 20 s, so a stuck refresh fails the test; a refused
        // refresh yields null rather than an exception.
        assertNull(runBlocking { withTimeout(20_000) { users.fetchUserEmail() } })
        assertFalse(users.isLoggedIn())
        AppStart.settleUntil { main.supportFragmentManager.findFragmentById(R.id.main_container) is HomeFragmentContainer }
        // The bar moved off Matches, which no longer exists, to home.
        assertEquals(R.id.main_nav_home, tabs.selectedItemId)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is HomeFragmentContainer)
        tabs.selectedItemId = R.id.main_nav_my_profile
        // Signed out, the Me tab shows the log-in action in place of sign-out.
        AppStart.settleUntil { main.getString(R.string.auth_action_login) in AppStart.texts(main.window.decorView) }
        assertTrue(main.getString(R.string.auth_action_login) in AppStart.texts(main.window.decorView))
        assertTrue(crashes.toString(), crashes.isEmpty())
    }
}
