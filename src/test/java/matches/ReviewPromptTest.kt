package matches

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import app.core.SettingsStore
import com.dorvodex.android.analytics.AnalyticsSession
import com.dorvodex.android.R
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart

/**
 * Job 31: with remote config's app_feedback_qualification on and its session threshold reached,
 * a new search's results (SearchResultsViewModel -> FeedbackQualifier) open the review sheet
 * (app/review2's AppReviewScreen); a thumbs up hands off to Play's review flow (ReviewFlowLauncher)
 * (which, with no Play store on the host, opens the store page) and stops the prompt from coming back.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class ReviewPromptTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    /** Starts the app with the review prompt due and runs a new search: gives the main screen and the results. */
    private fun searchWithThePromptDue(): Pair<Activity, Activity> {
        FirebaseRemoteConfig.setFetchedValues(mapOf("app_feedback_qualification" to "true", "feedback_session_threshold" to "1"))
        // As in a new process, no analytics session yet: one an earlier test left in this sandbox would
        // keep its count while the preferences the count was saved in are reset, so no session is counted.
        AnalyticsSession::class.java.getDeclaredField("session").apply { isAccessible = true }.set(null, null)
        val main = AppStart.startApp(crashes)
        // Notifications are allowed, so the search count that other searches in this process leave does not
        // put the notification permission prompt before the review prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val inputs = SearchInputs(SearchParams(siteId = "jse-au", keywords = "Barista", location = "Melbourne"), SearchContext(SourcePage.SearchForm))
        return main to AppStart.launch(SearchActivity.createSearchIntent(main, inputs))
    }

    @Test
    fun resultsOpenTheReviewPromptAndThumbsUpEndsIt() {
        val (main, results) = searchWithThePromptDue()
        val header = main.getString(R.string.review_header_body)
        AppStart.settleUntil { header in Ui.texts() }
        println("Review prompt:\n" + Ui.texts().joinToString("\n") { "  $it" })
        assertTrue(Ui.texts().toString(), header in Ui.texts())
        // Thumbs down, thumbs up, not now.
        val buttons = Ui.nodes().filter { SemanticsActions.OnClick in it.config }.takeLast(3)
        generateSequence { AppStart.nextStarted(main) }.count()
        Ui.click(buttons[1])
        AppStart.settleUntil { header !in Ui.texts() }
        assertTrue(Ui.texts().toString(), header !in Ui.texts())
        // Play's review service is not on the host, so ReviewFlowLauncher falls back to the store page.
        assertEquals("market", AppStart.nextStarted(main)?.data?.scheme)
        // The sheet closes by itself; the results stay.
        assertTrue(AppStart.texts(results.window.decorView).toString(), !results.isFinishing && "Flat White Co" in AppStart.texts(results.window.decorView))
        assertTrue("prompt engaged", account.AccountKit.component<SettingsStore>("settingsStore").hasFeedbackDialogEngaged)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun notNowPostponesThePromptWithoutEndingIt() {
        val (main, _) = searchWithThePromptDue()
        val header = main.getString(R.string.review_header_body)
        AppStart.settleUntil { header in Ui.texts() }
        Ui.click(main.getString(R.string.not_now))
        AppStart.settleUntil { header !in Ui.texts() }
        // Postponed from this session on, and not turned off: it may come back in a later session.
        val settings = account.AccountKit.component<SettingsStore>("settingsStore")
        assertTrue("postponed at ${settings.feedbackDismissedAt}", settings.feedbackDismissedAt > 0)
        assertFalse("prompt ended", settings.hasFeedbackDialogEngaged)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
