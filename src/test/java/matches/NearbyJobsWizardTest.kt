package matches

import com.dorvodex.android.R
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
import start.AppStart
import start.AppStart.findViewsOf
import start.AppStart.screenshot

/**
 * Job 30: the nearby jobs tab opens EvleRenFragment, which starts the local job match wizard
 * (WizardStartFragment) when no match is saved; "Get started" goes to its location step.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class NearbyJobsWizardTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    @Test
    fun wizardFromTheNearbyJobsTab() {
        val app = RuntimeEnvironment.getApplication()
        val main = AppStart.startApp(crashes)
        val root = main.window.decorView
        root.findViewsOf(BottomNavigationView::class.java).single().selectedItemId = R.id.viewJobsMatch
        AppStart.settleUntil { app.getString(R.string.get_started) in Ui.texts() }
        println("Wizard start:\n" + Ui.texts().joinToString("\n") { "  $it" })
        Ui.click(app.getString(R.string.get_started))
        AppStart.settleUntil { screenshot(root, File("target/screenshots/wizard.png")); app.getString(R.string.wizardFillLocationTitle) in Ui.texts() }
        println("Wizard location:\n" + Ui.texts().joinToString("\n") { "  $it" })
        assertTrue(Ui.texts().toString(), app.getString(R.string.wizardFillLocationTitle) in Ui.texts())
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
