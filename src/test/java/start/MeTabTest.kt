/*
 * Opens the Me tab from a signed-out start, checks its entries, then checks its notification
 * settings. A push token handed to MessagingService must register the device with the backend with
 * fresh jobs on, and switching that toggle must set it off there. shown is the wait used
 * throughout.
 */
package start

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import app.core.SettingsStore
import com.dorvodex.android.R
import com.dorvodex.android.features.notifications.service.MessagingService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart.screenshot
import start.AppStart.texts

/**
 * Jobs 15 and 14 from the start state (signed out): the Me tab lists sign up and log in, the
 * country, the notification settings, the terms and privacy links and the version; its
 * notification settings register the device for push with the backend once Firebase hands the
 * app a token (MessagingService -> PushTokenManager), and a switched setting reaches the backend.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class MeTabTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    /**
     * Returns every text on screen once the given one appears; on a timeout it still returns, and
     * the caller's assertion fails. Each pass overwrites me.png.
     */
    private fun shown(main: Activity, text: String): List<String> {
        val root = main.window.decorView
        AppStart.settleUntil { screenshot(root, File("target/screenshots/me.png")); text in texts(root) }
        return texts(root)
    }

    @Test
    fun meTabListsItsEntries() {
        val main = openMeTab(crashes)
        // Waits for the notification settings entry, one of those checked below, before reading
        // the rest.
        val texts = shown(main, main.getString(R.string.notification_settings_page_title))
        println("Me tab:\n" + texts.joinToString("\n") { "  $it" })
        listOf(
            R.string.profile_page_title, R.string.auth_action_signup, R.string.auth_action_login,
            R.string.countries_and_languages_title, R.string.notification_settings_page_title,
            R.string.terms_of_service_btn_label, R.string.privacy_policy_btn_label,
        ).forEach { assertTrue(main.getString(it) + " in " + texts, main.getString(it) in texts) }
        // The version text is the app_version string formatted with 5.2.0, so it has to match the
        // version the build shows.
        assertTrue(texts.toString(), main.getString(R.string.app_version, "5.2.0") in texts)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun notificationSettingsRegisterTheDeviceForPush() {
        val main = openMeTab(crashes)
        val root = main.window.decorView
        shown(main, main.getString(R.string.notification_settings_page_title))
        root.clickable(main.getString(R.string.notification_settings_page_title)).click()
        shown(main, main.getString(R.string.notifications_title_fresh_jobs))
        // Firebase hands the app its push token.
        Robolectric.setupService(MessagingService::class.java).onNewToken("push-token-1")
        // The backend record is keyed by SettingsStore.deviceId, the id read here as well, and
        // registration comes after background work, hence the wait.
        AppStart.settleUntil { AppStart.backend.device(SettingsStore.deviceId) != null }
        val device = AppStart.backend.device(SettingsStore.deviceId)
        assertEquals("push-token-1", device?.get("pushToken"))
        assertEquals(true, device?.get("freshJobEnabled"))
        // The first node with a toggle state is taken as the fresh jobs setting.
        val freshJobs = root.semanticsNodes().first { SemanticsProperties.ToggleableState in it.config }
        assertEquals(ToggleableState.On, freshJobs.config[SemanticsProperties.ToggleableState])
        // One click turns it from On to off, and the backend's freshJobEnabled is then polled
        // until it is false.
        freshJobs.click()
        AppStart.settleUntil { AppStart.backend.device(SettingsStore.deviceId)?.get("freshJobEnabled") == false }
        assertEquals(false, AppStart.backend.device(SettingsStore.deviceId)?.get("freshJobEnabled"))
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
