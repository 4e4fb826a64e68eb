/*
 * Opens the job detail screen of a signed-in user the way a tapped search result would, then
 * exercises saving, applying by link-out, the salary suggestion and the urgent label. openDetail
 * does the shared setup in a set order. It starts the app, discards the intents started at launch,
 * signs in, asks JobDetailActivity for its start intent, launches that intent, and waits for the
 * save button. Outcomes are read back from the backend through MyJobsKit, from the activity's
 * fragments and view model, or from the texts on screen. Each test ends by asserting that no crash
 * was reported.
 */
package myjobs

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.zentelio.JobDetailViewModel
import com.dorvodex.android.R
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.jobdetail.presentation.linkout.ApplyLinkoutDialog
import com.dorvodex.android.features.jobdetail.presentation.linkout.ApplyReturnDialog
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import jobdetail.JobDetailItem
import java.util.concurrent.CopyOnWriteArrayList
import myjobs.MyJobsKit.click
import myjobs.MyJobsKit.tagged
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

/** Jobs 22, 23 and 28 on the job detail screen of a signed-in user, as a tapped search result opens it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class JobDetailActionsTest {
    /**
     * Thread-safe list that AppStart.startApp reports crashes into; every test asserts it is empty
     * last.
     */
    private val crashes = CopyOnWriteArrayList<Throwable>()

    /** An external (link-out) ad of the backend's data. */
    private val jobId = "81000115"

    /**
     * Tears down the app that AppStart started, after each test.
     */
    @After
    fun finish() = AppStart.finish()

    /**
     * jobId defaults to the link-out ad, and one test passes a different ad instead.
     */
    private fun openDetail(email: String, jobId: String = this.jobId): Activity {
        val main = AppStart.startApp(crashes)
        // Discarding the intents started at launch first means that nextStarted below returns the
        // detail intent.
        generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
        account.AccountKit.signIn(email)
        // Under Robolectric a started activity is not brought up by itself, so the intent is taken
        // with nextStarted and launched on the next line.
        JobDetailActivity.startJobDetail(main, jobId, "Graduate Software Engineer", "jse-au", false, SourcePage.SearchResult, Screen.SearchResults)
        val detail = AppStart.launch(AppStart.nextStarted(main)!!)
        // tagged throws an AssertionError while the button is absent, and runCatching turns that
        // into a failure to keep polling; the inactive tag also shows that the job starts out
        // unsaved.
        AppStart.settleUntil { runCatching { detail.tagged("jobDetailsSaveButtonInactive") }.isSuccess }
        return detail
    }

    /** Job 22: the save toggle saves the job for the user at the backend, and a second tap unsaves it. */
    @Test
    fun saveToggleSavesAndUnsavesTheJob() {
        val email = "saver@example.com"
        val detail = openDetail(email)
        // The click runs the node's OnClick and then settles the app.
        detail.tagged("jobDetailsSaveButtonInactive").click()
        AppStart.settleUntil { runCatching { detail.tagged("jobDetailsSaveButtonActive") }.isSuccess }
        // Exactly one saved id, and it is this ad's, so the toggle did not save a second job.
        assertEquals(listOf(jobId), MyJobsKit.savedJobIds(email))
        detail.tagged("jobDetailsSaveButtonActive").click()
        // Waits on the backend, not the screen, because the unsave must reach the server.
        AppStart.settleUntil { MyJobsKit.savedJobIds(email).isEmpty() }
        assertEquals(emptyList<String>(), MyJobsKit.savedJobIds(email))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Job 23: apply shows the link-out dialog; its link with the alert box ticked creates the alert, and coming back shows the return sheet. */
    @Test
    fun linkoutWithAlertThenReturnSheet() {
        val email = "applier@example.com"
        val detail = openDetail(email) as FragmentActivity
        // Installed before apply, so the link-out has a browser activity to resolve to.
        AppStart.installBrowser()
        detail.tagged("jobDetailsApplyJobButton").click()
        // The cast fails if the dialog has not been added under its class name by the time the
        // click has settled.
        val linkout = detail.supportFragmentManager.findFragmentByTag(ApplyLinkoutDialog::class.java.name) as DialogFragment
        val view = linkout.requireView()
        // The dialog's views are looked up by resource name with resId, because only their names
        // are used here.
        view.findViewById<CheckBox>(resId("checkBox"))!!.isChecked = true
        view.findViewById<TextView>(resId("firstButton"))!!.performClick()
        AppStart.settleUntil { MyJobsKit.alerts(email).isNotEmpty() }
        // The keywords are compared in lower case, so only the words have to match the job title.
        assertEquals("graduate software engineer", MyJobsKit.alerts(email).single()["attributes"].asJsonObject["keywords"].asString.lowercase())
        assertEquals("the browser shows the ad", AppStart.BROWSER, AppStart.nextStarted(detail)?.component?.packageName)
        // Leaving the detail and coming back is what triggers the return sheet.
        AppStart.leaveAndReturn(detail)
        AppStart.settleUntil { detail.supportFragmentManager.findFragmentByTag(ApplyReturnDialog::class.java.name) != null }
        assertTrue(detail.supportFragmentManager.findFragmentByTag(ApplyReturnDialog::class.java.name) is ApplyReturnDialog)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Job 28: the detail of an AU job carries the salary suggestion computed from the site's ads. */
    @Test
    fun salarySuggestionIsShown() {
        val detail = openDetail("salary@example.com") as FragmentActivity
        // The view model is read from the activity's own store, so the test observes the screen's
        // view state.
        val viewModel = ViewModelProvider(detail)[JobDetailViewModel::class.java]
        AppStart.settleUntil { viewModel.viewState.jobDetail.any { it is JobDetailItem.SalarySuggestionView } }
        // single fails if the detail holds more than one salary suggestion item.
        val salary = viewModel.viewState.jobDetail.filterIsInstance<JobDetailItem.SalarySuggestionView>().single()
        println("Salary: ${salary.salarySuggestionViewState}")
        // An AU job's suggestion is expected to be in Australian dollars.
        assertEquals("AUD", salary.salarySuggestionViewState.salarySuggestion.currencyCode)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** An urgently hiring ad of the backend's data (Kotlin Android Engineer) is labelled as urgent. */
    @Test
    fun urgentAdIsLabelledUrgent() {
        // This ad replaces the default link-out ad for this test only.
        val detail = openDetail("urgent@example.com", "81000122")
        // The detail's list lays out its items when the window is drawn.
        AppStart.settleUntil { AppStart.screenshot(detail.window.decorView, java.io.File("target/screenshots/urgent.png")); "Kotlin Android Engineer" in AppStart.texts(detail.window.decorView) }
        val texts = AppStart.texts(detail.window.decorView)
        // The urgent label must be shown and the expired label must not, so one does not stand in
        // for the other.
        assertTrue(texts.toString(), detail.getString(R.string.search_urgent_label) in texts && detail.getString(R.string.search_expired_label) !in texts)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /**
     * getIdentifier returns 0 for an unknown name, in which case findViewById gives null and the
     * !! at the call site fails.
     */
    private fun resId(name: String) = AppStart.run { org.robolectric.RuntimeEnvironment.getApplication().resources.getIdentifier(name, "id", "com.dorvodex.android") }
}
