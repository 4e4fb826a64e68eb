package start

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.core.SettingsStore
import com.dorvodex.android.features.countryselector.presentation.CountryConfirmationDialog
import com.dorvodex.android.presentation.activities.NavigationActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart.screenshot
import start.AppStart.texts

/**
 * Job 2: a user in Australia whose connection the backend locates in Singapore is asked at the
 * start whether to switch; saying yes switches the site (SiteIdUpdater) before the main screen,
 * whose home feed then shows Singapore's ads.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class CountryTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() {
        AppStart.backend.locate("127.0.0.1", null)
        AppStart.finish()
    }

    @Test
    fun confirmingTheDetectedCountrySwitchesTheSite() {
        AppStart.backend.locate("127.0.0.1", "SG")
        val router = AppStart.startApp(crashes) as FragmentActivity
        val dialog = router.supportFragmentManager.findFragmentByTag(CountryConfirmationDialog::class.java.name) as CountryConfirmationDialog
        val alert = dialog.dialog as AlertDialog
        val message = alert.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, "Australia" in message && "Singapore" in message)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        AppStart.settleUntil { next = AppStart.nextStarted(router); next != null }
        val main = AppStart.launch(next!!)
        assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
        assertEquals("jse-sg", SettingsStore.siteId)
        val root = main.window.decorView
        AppStart.settleUntil { screenshot(root, File("target/screenshots/country.png")); "Service Crew" in texts(root) }
        assertTrue(texts(root).toString(), "Service Crew" in texts(root))
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
