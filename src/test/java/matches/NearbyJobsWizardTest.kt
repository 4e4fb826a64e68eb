package matches

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import app.jobs.UserRepository
import com.dorvodex.android.R
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.ng.domain.Country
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
 * Job 30: for a user in Singapore, the nearby jobs tab opens EvleRenFragment, which starts the
 * local job match wizard (WizardStartFragment) when no match is saved; "Get started", a location
 * picked from the suggestions and a category saved bring the matching jobs (JobMatchFragment),
 * whose cards open their job detail;
 * searching again clears the match and starts the wizard over.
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
        val main = AppStart.startApp(crashes)
        val app = RuntimeEnvironment.getApplication()
        // A user in Singapore, one of the direct market sites the wizard's categories are kept for.
        assertTrue(account.AccountKit.component<UserRepository>("userRepository").saveCountry(Country.SG))
        val root = main.window.decorView
        val tabs = root.findViewsOf(BottomNavigationView::class.java).single()
        tabs.selectedItemId = R.id.viewJobsMatch
        AppStart.settleUntil { app.getString(R.string.get_started) in Ui.texts() }
        println("Wizard start:\n" + Ui.texts().joinToString("\n") { "  $it" })
        Ui.click(app.getString(R.string.get_started))
        AppStart.settleUntil { screenshot(root, File("target/screenshots/wizard.png")); app.getString(R.string.wizardFillLocationTitle) in Ui.texts() }
        println("Wizard location:\n" + Ui.texts().joinToString("\n") { "  $it" })
        // Another tab and back: the wizard keeps its step (NavigationManager saves the tab's state).
        tabs.selectedItemId = R.id.main_nav_home
        AppStart.settle()
        tabs.selectedItemId = R.id.viewJobsMatch
        AppStart.settleUntil { app.getString(R.string.wizardFillLocationTitle) in Ui.texts() }
        assertTrue(Ui.texts().toString(), app.getString(R.string.wizardFillLocationTitle) in Ui.texts() && "Showing jobs in Singapore" in Ui.texts())
        // The step's bar title is set in bold (theme's withBoldWeight).
        val barTitle = Ui.nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == app.getString(R.string.wizardFillSummaryTitle) }
        val layouts = mutableListOf<TextLayoutResult>().also { barTitle.config[SemanticsActions.GetTextLayoutResult].action!!(it) }
        assertEquals(FontWeight.Bold, layouts.single().layoutInput.style.fontWeight)
        Ui.type("Tampines")
        AppStart.settleUntil { Ui.texts().count { it == "Tampines" } > 0 }
        println("Wizard suggestions:\n" + Ui.texts().joinToString("\n") { "  $it" })
        Ui.click("Tampines")
        val barista = app.getString(R.string.hospitality_barista)
        AppStart.settleUntil { app.getString(R.string.wizard_categories_title_select) in Ui.texts() }
        println("Wizard categories:\n" + Ui.texts().joinToString("\n") { "  $it" })
        Ui.click(barista)
        Ui.click(app.getString(R.string.wizard_categories_button))
        // The saved match brings the matching jobs: the backend's barista ad within 5 km of Tampines.
        AppStart.settleUntil { screenshot(root, File("target/screenshots/wizard.png")); "Tampines Roasters" in Ui.texts() }
        println("Nearby jobs:\n" + Ui.texts().joinToString("\n") { "  $it" })
        assertTrue(Ui.texts().toString(), "Tampines Roasters" in Ui.texts())
        // A tapped card opens the job's detail.
        Ui.tap("Tampines Roasters", root)
        assertTrue(generateSequence { AppStart.nextStarted(main) }.any { it.component?.className == JobDetailActivity::class.java.name })
        // Searching again, once confirmed, clears the saved match and starts the wizard over.
        Ui.click(app.getString(R.string.nearby_jobs_search_again_cta))
        Ui.click(app.getString(R.string.nearby_jobs_reset_confirm))
        AppStart.settleUntil { app.getString(R.string.get_started) in Ui.texts() }
        assertTrue(Ui.texts().toString(), app.getString(R.string.get_started) in Ui.texts() && "Tampines Roasters" !in Ui.texts())
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
