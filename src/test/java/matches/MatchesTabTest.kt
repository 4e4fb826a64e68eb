package matches

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dorvodex.android.R
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.onplatform.presentation.OnPlatformMatchingFragment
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
 * whose OnPlatformViewModel loads the user's profile and lists the backend's matches for the user;
 * a match opens its job detail.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class MatchesTabTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    private val email = "matches@example.com"
    private val password = "secret1"

    @Test
    fun signedInUserOpensTheMatchesTab() {
        FirebaseRemoteConfig.setFetchedValues(mapOf("direct_posted_jobs" to "true"))
        AppStart.startApp(crashes)
        // The user's profile, saved from another device: without one the tab only offers to create it.
        val token = Backend.token(email, password)
        Backend.putProfile(token, """{"givenName":"Ada","surName":"Lovelace","siteId":"jse-au","privacySetting":"STANDARD","currentLocation":"Melbourne VIC","currentRole":"Barista"}""")
        account.AccountKit.signIn(email, password)
        val app = RuntimeEnvironment.getApplication()
        val activity = AppStart.launch(Intent(app, NavigationActivity::class.java))
        val root = activity.window.decorView
        val tabs = root.findViewsOf(BottomNavigationView::class.java).single()
        AppStart.settleUntil { tabs.menu.findItem(R.id.main_nav_matching)?.isVisible == true }
        tabs.selectedItemId = R.id.main_nav_matching
        val first = Backend.matchingTitles(token).first()
        val matches = { (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(OnPlatformMatchingFragment::class.java.name)?.view }
        val shown = { matches()?.let { texts(it) } ?: emptyList() }
        AppStart.settleUntil { screenshot(root, File("target/screenshots/matches.png")); first in shown() }
        println("Matches tab:\n" + shown().joinToString("\n") { "  $it" })
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(shown().toString(), first in shown())
        // The profile lacks job preferences: the header's button to complete it says what it does.
        assertTrue(shown().toString(), "Complete profile" in shown())
        // A match opens its job detail.
        Ui.tap(first, matches()!!)
        val detail = AppStart.nextStarted(activity)
        assertEquals(JobDetailActivity::class.java.name, detail?.component?.className)
    }
}
