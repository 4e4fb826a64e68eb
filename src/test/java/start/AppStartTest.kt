/*
 * Starts the app once and checks that it lands, signed out, on the main screen with its five tabs,
 * the home tab selected and the backend's feed shown, and that no crash was recorded.
 */
package start

import com.dorvodex.android.R
import com.dorvodex.android.presentation.activities.NavigationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import start.AppStart.findViewsOf
import start.AppStart.screenshot
import start.AppStart.texts

/**
 * Job 1, and the README's start command: the app starts from its manifest (the Application, then
 * the launcher activity) against the backend stand-in, which ConfigOverrides points it at, goes
 * through RouterActivity to NavigationActivity, prints the texts on the screen and writes
 * target/screenshots/start.png.
 * The Application is created lazily, so the overrides are in its DataStore before it starts.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class AppStartTest {
    /**
     * A thread-safe list, because the handler AppStart installs may add to it from any thread
     * while the test reads it.
     */
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    /**
     * Runs even when the test fails, so the next test in the sandbox starts without this one's
     * activities and windows.
     */
    @After
    fun finish() = AppStart.finish()

    @Test
    fun startsOnTheMainScreenWithItsTabs() {
        // The Application is created by the start, after the overrides are written (its DataStore holds their file).
        val activity = AppStart.startApp(crashes)
        val app = RuntimeEnvironment.getApplication()
        // startApp returns wherever the chain stopped, so the message names that activity when the
        // main screen was not reached.
        assertTrue("on ${activity.javaClass.name}", activity is NavigationActivity)
        val root = activity.window.decorView
        // single fails unless there is exactly one bottom navigation view.
        val tabs = root.findViewsOf(BottomNavigationView::class.java).single()
        // Drawing lays out what the lazy lists compose, so the texts are read after the screenshot.
        AppStart.settleUntil { screenshot(root, File("target/screenshots/start.png")); "Barista" in texts(root) }
        val texts = texts(root)
        println("Start: ${activity.javaClass.simpleName}\n" + texts.joinToString("\n") { "  $it" })
        // Checked after the wait, so crashes in background work during settling are caught too.
        assertEquals(emptyList<Throwable>(), crashes)
        // Signed out: home, nearby jobs (the local job match wizard), alerts, my jobs and me (matches comes with signing in).
        assertEquals(
            listOf(R.id.main_nav_home, R.id.viewJobsMatch, R.id.main_nav_search_alerts, R.id.main_nav_my_jobs, R.id.main_nav_my_profile),
            (0 until tabs.menu.size()).map { tabs.menu.getItem(it).itemId }.filter { tabs.menu.findItem(it).isVisible }
        )
        assertTrue("tabs shown", tabs.isShown)
        // The selected id equals the first menu item's, which means home is open on start.
        assertEquals(tabs.selectedItemId, tabs.menu.getItem(0).itemId)
        // The home tab: its search box, backed by the backend's job count and feed.
        assertTrue(texts.toString(), app.getString(R.string.jora_search) in texts)
        // Its feed: the backend's newest ad on the site (stubs/backend data, jse-au).
        assertTrue(texts.toString(), "Barista" in texts && "Flat White Co" in texts)
    }
}
