/*
 * Drives the quick apply flow from a job ad to the apply screen, then calls the apply view model's
 * survey methods directly. It checks that the backend received exactly one NPS submission carrying
 * both the score and the text. AppStart hands out each activity start as an intent, and the crash
 * list it gets must stay empty through teardown.
 */
package myjobs

import androidx.lifecycle.ViewModelProvider
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.valdatia.presentation.ValdaTiaActivity
import com.dorvodex.android.features.valdatia.presentation.ValdaTiaViewModel
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import java.util.concurrent.CopyOnWriteArrayList
import myjobs.MyJobsKit.click
import myjobs.MyJobsKit.tagged
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart

/** Job 32: the NPS survey of the quick apply's submitted screen sends the score and the text to the backend. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class NpsSurveyTest {
    /**
     * The app's crash handling fills this list; a CopyOnWriteArrayList lets other threads add to
     * it while the test reads it.
     */
    private val crashes = CopyOnWriteArrayList<Throwable>()

    /**
     * JUnit runs this after every test, passed or failed, so each test starts a fresh app.
     */
    @After
    fun finish() = AppStart.finish()

    @Test
    fun surveyScoreAndTextReachTheBackend() {
        val main = AppStart.startApp(crashes)
        // generateSequence stops at the first null, so this drains every start the main screen
        // queued at launch and leaves the queue empty for the job detail start.
        generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
        account.AccountKit.signIn("nps@example.com")
        // A quick-apply ad: its apply button opens the quick apply screen.
        JobDetailActivity.startJobDetail(main, "81000101", "Senior Android Developer", "jse-au", false, SourcePage.SearchResult, Screen.SearchResults)
        val detail = AppStart.launch(AppStart.nextStarted(main)!!)
        // tagged throws until the button is composed, and runCatching turns that into a condition
        // to wait on.
        AppStart.settleUntil { runCatching { detail.tagged("jobDetailsApplyJobButton") }.isSuccess }
        detail.tagged("jobDetailsApplyJobButton").click()
        val apply = AppStart.nextStarted(detail)!!
        assertEquals(ValdaTiaActivity::class.java.name, apply.component!!.className)
        // Created only: with no profile on the backend the screen stays loading under the profile editor, and its spinner never lets the looper idle.
        val controller = Robolectric.buildActivity(ValdaTiaActivity::class.java, apply).create()
        val submitted = ViewModelProvider(controller.get())[ValdaTiaViewModel::class.java]
        // The submitted screen's score row, then its text box's submit.
        submitted.showNpsSurvey(9)
        submitted.submitNpsFeedback("Quick and easy")
        AppStart.settleUntil { MyJobsKit.npsSubmissions().isNotEmpty() }
        // single fails on zero or several submissions, so the score and the text must go out
        // together in one request.
        val sent = MyJobsKit.npsSubmissions().single()
        // The score arrives as a Double, and an Integer 9 would not equal it, hence 9.0.
        assertEquals(9.0, sent["score"])
        assertEquals("Quick and easy", sent["feedback"])
        // The activity is destroyed before the crash check, so a crash recorded during teardown
        // still fails the test.
        controller.destroy()
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
