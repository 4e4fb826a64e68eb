/*
 * Opens the sign-in prompt sheet over the main screen, taps its log-in action, and checks the
 * intent that tap starts and that the sheet is gone. Started intents are drained before the tap,
 * so the one checked is the tap's own.
 */
package account

import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.FragmentActivity
import com.dorvodex.android.features.auth.presentation.AuthInterimDialogFragmentCompose
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.ng.domain.Screen
import home.auth.RequestAuthInterimEvent.AuthReason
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

/** Job 11: the sign-in prompt sheet, as the home feed shows it for a signed-out user, opens the login form. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class AuthSheetTest {
    /**
     * Passed to AppStart.startApp and checked to be empty at the end; its toString becomes the
     * failure message.
     */
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After fun finish() = AppStart.finish()

    @Test
    fun `log in on the sheet opens the login form and closes the sheet`() {
        val main = AppStart.startApp(crashes) as FragmentActivity
        generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
        AuthInterimDialogFragmentCompose.newInstance(Screen.Search, AuthReason.SaveJob)
            .show(main.supportFragmentManager, AuthInterimDialogFragmentCompose::class.java.name)
        AppStart.settle()
        // The newest window root is the sheet's, shown over the activity.
        val sheet = AppStart.windowRoots().last()
        println("Sheet: " + AppStart.texts(sheet))
        // Only clickable nodes whose texts include "Log in" count, and the last in tree order is
        // tapped.
        val login = AccountKit.nodesIn(sheet) { SemanticsActions.OnClick in it.config && "Log in" in AppStart.texts(it) }.last()
        login.config[SemanticsActions.OnClick].action!!()
        AppStart.settle()
        val next = checkNotNull(AppStart.nextStarted(main)) { "nothing opened" }
        assertEquals(AuthenticationActivityCompose::class.java.name, next.component?.className)
        // Besides naming the target class, the intent must ask for the login page through the
        // startScreen extra.
        assertEquals("login", next.getStringExtra("startScreen"))
        // Dismissal is checked by tag: the tag the sheet was shown with must be gone from the
        // fragment manager.
        assertTrue("sheet closed", main.supportFragmentManager.findFragmentByTag(AuthInterimDialogFragmentCompose::class.java.name) == null)
        assertTrue(crashes.toString(), crashes.isEmpty())
    }
}
