/*
 * Signs in a user of its own, opens the delete-account screen from the Me tab, types the required
 * confirmation text and confirms. It then checks that the session ended and that a completion
 * message shows.
 */
package account

import account.AccountKit.click
import account.AccountKit.nodes
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import app.jobs.UserRepository
import com.dorvodex.android.R
import com.dorvodex.android.presentation.myprofile.MyProfileFragmentContainer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart
import start.AppStart.findViewsOf

/** Job 13: the Me tab's delete-account screen deletes the signed-in user's account and signs out. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class DeleteAccountTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After fun finish() = AppStart.finish()

    @Test
    fun `confirming the deletion deletes the account and signs out`() {
        val main = AppStart.startApp(crashes) as FragmentActivity
        // Read before sign-in; the repository is an app singleton, so it sees the later session
        // changes.
        val users: UserRepository = AccountKit.component("userRepository")
        AccountKit.signIn("leaving@example.com")
        // Setting selectedItemId runs the bar's selection handling as a tap would.
        main.window.decorView.findViewsOf(BottomNavigationView::class.java).first().selectedItemId = R.id.main_nav_my_profile
        AppStart.settle()
        val me = main.supportFragmentManager.findFragmentByTag(MyProfileFragmentContainer::class.java.name) as MyProfileFragmentContainer
        me.showDeleteAccount()
        AppStart.settle()
        // The first text field on screen gets the phrase from
        // R.string.delete_screen_text_to_delete, typed exactly as the resource holds it.
        main.nodes { SemanticsActions.SetText in it.config }.first()
            .config[SemanticsActions.SetText].action!!(AnnotatedString(main.getString(R.string.delete_screen_text_to_delete)))
        AppStart.settle()
        main.click(main.getString(R.string.res_0x7f0b00a6_string_delete_button))
        // The confirm button is matched by its label in upper case, and pumping stops once the
        // repository reports the user signed out.
        main.click(main.getString(R.string.delete_account_dialog_confirm).uppercase()) { !users.isLoggedIn() }
        assertFalse(users.isLoggedIn())
        // The message can appear after sign-out, so the looper is pumped until it is on screen;
        // pumpUntil never throws, hence the assert.
        AccountKit.pumpUntil { main.getString(R.string.res_0x7f1300e6_string_delete_completed) in AppStart.texts(main.window.decorView) }
        assertTrue(main.getString(R.string.res_0x7f1300e6_string_delete_completed) in AppStart.texts(main.window.decorView))
        // The account is gone: the e-mail signs up afresh with another password.
        AccountKit.signIn("leaving@example.com", "another1")
        assertTrue(crashes.toString(), crashes.isEmpty())
    }
}
