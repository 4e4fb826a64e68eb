package start

import android.content.Intent
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.fragment.app.FragmentActivity
import com.dorvodex.android.R
import com.dorvodex.android.features.privacy.gdpr.presentation.GdprFragment
import com.dorvodex.android.features.privacy.pdpa.presentation.PdpaFragment
import com.dorvodex.android.presentation.activities.NavigationActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job 3: the start asks for privacy consent before the main screen: GDPR where the backend says
 * the connection needs it (a user located in the UK), PDPA where the remote config forces it; the
 * start goes on to the main screen once the user accepts.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class PrivacyTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() {
        AppStart.backend.locate("127.0.0.1", null)
        AppStart.finish()
    }

    /** The router's next activity once the consent is given: the main screen. */
    private fun mainAfterConsent(router: FragmentActivity) {
        var next: Intent? = null
        AppStart.settleUntil { next = AppStart.nextStarted(router); next != null }
        val main = AppStart.launch(next!!)
        assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun gdprConsentIsAskedWhereTheBackendRequiresIt() {
        AppStart.backend.locate("127.0.0.1", "GB")
        val router = AppStart.startApp(crashes) as FragmentActivity
        val gdpr = router.supportFragmentManager.findFragmentByTag(GdprFragment::class.java.name) as GdprFragment
        val message = gdpr.requireView().findViewById<TextView>(R.id.gdpr_message_text)!!.text.toString()
        assertTrue(message, "agree" in message)
        gdpr.requireView().findViewById<TextView>(R.id.button)!!.performClick()
        mainAfterConsent(router)
    }

    @Test
    fun pdpaConsentNeedsBothBoxesTicked() {
        FirebaseRemoteConfig.setFetchedValues(mapOf("force_show_pdpa" to "true"))
        val router = AppStart.startApp(crashes) as FragmentActivity
        val pdpa = router.supportFragmentManager.findFragmentByTag(PdpaFragment::class.java.name) as PdpaFragment
        val root = pdpa.requireDialog().window!!.decorView
        val ok = router.getString(R.string.pdpa_ok)
        root.clickable(ok).click()
        assertEquals("not dismissed before both boxes", null, AppStart.nextStarted(router))
        root.semanticsNodes().filter { SemanticsProperties.ToggleableState in it.config }.forEach { it.click() }
        root.clickable(ok).click()
        mainAfterConsent(router)
    }
}
