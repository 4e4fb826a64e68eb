package matches

import android.content.Intent
import com.dorvodex.android.R
import com.dorvodex.android.presentation.activities.NavigationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart
import start.AppStart.findViewsOf
import start.AppStart.screenshot
import start.AppStart.texts

/**
 * Job 29: with remote config's direct_posted_jobs on, a user signed in through LoginUseCase gets
 * the matches tab on the next start of the main screen; the tab shows OnPlatformMatchingFragment,
 * whose OnPlatformViewModel finds the signed-in user and asks for the profile.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class MatchesTabTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() {
        AppStart.finish()
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
    }

    @Test
    fun signedInUserOpensTheMatchesTab() {
        FirebaseRemoteConfig.setFetchedValues(mapOf("direct_posted_jobs" to "true"))
        AppStart.startApp(crashes)
        SignIn.signIn()
        val app = RuntimeEnvironment.getApplication()
        val activity = AppStart.launch(Intent(app, NavigationActivity::class.java))
        val root = activity.window.decorView
        val tabs = root.findViewsOf(BottomNavigationView::class.java).single()
        AppStart.settleUntil { tabs.menu.findItem(R.id.main_nav_matching)?.isVisible == true }
        tabs.selectedItemId = R.id.main_nav_matching
        AppStart.settleUntil { screenshot(root, File("target/screenshots/matches.png")); app.getString(R.string.opm_create_profile_action) in texts(root) }
        println("Matches tab:\n" + texts(root).joinToString("\n") { "  $it" })
        assertEquals(emptyList<Throwable>(), SignIn.appCrashes(crashes))
        assertTrue(texts(root).toString(), app.getString(R.string.opm_create_profile_action) in texts(root))
    }
}
