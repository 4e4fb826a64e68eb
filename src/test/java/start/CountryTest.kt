/*
 * Three ways the site gets switched, each driven through AppStart and checked against
 * SettingsStore.siteId or the home feed. The first sets the backend's located country before the
 * start, accepts the router's confirmation dialog and launches the screen it then started. The
 * second starts under a region with no site and hands the selector's result back to the main
 * screen by hand. The third opens the selector from the Me tab and reads its result.
 */
package start

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.core.SettingsStore
import com.dorvodex.android.R
import com.dorvodex.android.features.countryselector.presentation.CountryConfirmationDialog
import com.dorvodex.android.features.countryselector.presentation.CountrySelectorActivity
import com.dorvodex.android.presentation.activities.NavigationActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart.screenshot
import start.AppStart.texts

/**
 * Job 2: a user in Australia whose connection the backend locates in Singapore is asked at the
 * start whether to switch; saying yes switches the site (SiteIdUpdater) before the main screen,
 * whose home feed then shows Singapore's ads. The same switch from the Me tab's country
 * selector (CountrySelectorActivity, CountrySelectorViewModel).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class CountryTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() {
        // Reset before AppStart.finish because the backend is shared by every test in the sandbox;
        // a country left set would make later starts ask to switch.
        AppStart.backend.locate("127.0.0.1", null)
        AppStart.finish()
    }

    @Test
    fun confirmingTheDetectedCountrySwitchesTheSite() {
        // Set before startApp because the country is checked during the start; the router then
        // waits on the dialog, so startApp returns it and the FragmentActivity cast holds.
        AppStart.backend.locate("127.0.0.1", "SG")
        val router = AppStart.startApp(crashes) as FragmentActivity
        // Looked up by its class name as tag; the cast fails the test if no such dialog was shown.
        val dialog = router.supportFragmentManager.findFragmentByTag(CountryConfirmationDialog::class.java.name) as CountryConfirmationDialog
        val alert = dialog.dialog as AlertDialog
        val message = alert.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, "Australia" in message && "Singapore" in message)
        // The next screen may not be started by the time the click returns, hence the wait below.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        AppStart.settleUntil { next = AppStart.nextStarted(router); next != null }
        // Launched by hand because startApp has already returned; it is the same step startApp's
        // loop takes.
        val main = AppStart.launch(next!!)
        assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
        assertEquals("jse-sg", SettingsStore.siteId)
        val root = main.window.decorView
        // The screenshot is taken on every pass, so the file shows the last state reached, even on
        // a timeout.
        AppStart.settleUntil { screenshot(root, File("target/screenshots/country.png")); "Service Crew" in texts(root) }
        assertTrue(texts(root).toString(), "Service Crew" in texts(root))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /**
     * A device in a country the app does not operate in: home offers to switch, naming that country;
     * the country picked in the selector it opens brings that country's ads on home.
     */
    @Test
    @Config(qualifiers = "en-rAE")
    fun homeInACountryNotOperatedInNamesItOnTheSwitchButton() {
        // The qualifier on this test replaces the class's en-rAU, which is what puts the device in
        // a country the app does not operate in.
        val main = AppStart.startApp(crashes)
        val root = main.window.decorView
        // The expected label is built from the same format string and country name resources, so
        // it follows the locale.
        val label = main.getString(R.string.auth_restrictedNameGlobal, main.getString(R.string.country_ae))
        AppStart.settleUntil { label in texts(root) }
        assertTrue(texts(root).toString(), label in texts(root))
        root.clickable(label).click()
        // Drains the for-result queue and keeps the last request for CountrySelectorActivity; last
        // throws if none was started, and the request's intent is needed again to deliver the
        // result.
        val request = generateSequence { shadowOf(main).nextStartedActivityForResult }.last { it.intent.component?.className == CountrySelectorActivity::class.java.name }
        val selector = AppStart.launch(request.intent)
        AppStart.settleUntil { "Singapore" in texts(selector.window.decorView) }
        selector.window.decorView.clickable("Singapore").click()
        // The selector finishes after a pick; waiting for that ensures its result code and intent
        // are set before they are read.
        AppStart.settleUntil { selector.isFinishing }
        // The two activities were launched separately, so the selector's result is delivered to
        // main by hand, which runs main's result handling.
        shadowOf(main).receiveResult(request.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        AppStart.settleUntil { screenshot(root, File("target/screenshots/country-switched.png")); "Service Crew" in texts(root) }
        assertTrue(texts(root).toString(), "Service Crew" in texts(root))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun pickingACountryInTheSelectorSwitchesTheSite() {
        val main = openMeTab(crashes)
        val root = main.window.decorView
        val entry = main.getString(R.string.countries_and_languages_title)
        AppStart.settleUntil { entry in texts(root) }
        root.clickable(entry).click()
        // The !! fails the test when tapping the entry started nothing.
        val selector = AppStart.launch(AppStart.nextStarted(main)!!)
        assertTrue("on ${selector.javaClass.name}", selector is CountrySelectorActivity)
        val list = selector.window.decorView
        AppStart.settleUntil { "Singapore" in texts(list) }
        // Filtering keeps list order, so this checks both countries are offered and Indonesia
        // comes before Singapore.
        assertEquals(listOf("Indonesia", "Singapore"), texts(list).filter { it == "Indonesia" || it == "Singapore" })
        list.clickable("Singapore").click()
        AppStart.settleUntil { selector.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(selector).resultCode)
        // The result carries the new site id as well as storing it, which is checked next.
        assertEquals("jse-sg", shadowOf(selector).resultIntent.getStringExtra("RESULT_ARG_UPDATED_SITE_ID"))
        assertEquals("jse-sg", SettingsStore.siteId)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
