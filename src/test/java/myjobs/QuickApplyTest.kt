/*
 * Signs a user in, stores a complete profile on the backend and follows a quick-apply ad's apply
 * button to the apply screen, driving that screen's lifecycle by hand. A local loop replaces
 * settling because the screen's spinner keeps the main looper busy. After the Apply now click, the
 * test checks the view model's state and reads the backend's stored applications by reflection. It
 * then waits for the submitted text on screen.
 */
package myjobs

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.dorvodex.android.R
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.valdatia.presentation.ValdaTiaActivity
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import java.util.concurrent.CopyOnWriteArrayList
import myjobs.MyJobsKit.click
import myjobs.MyJobsKit.tagged
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import profile.ProfileApplyViewModel
import profile.ProfileKit
import start.AppStart
import valdatia.view.ApplyState

/** Job 24: quick apply with the profile sends the application to the backend and shows the submitted screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class QuickApplyTest {
    private val crashes = CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    /** Runs the main looper task by task (a spinner's animation keeps it from ever going idle) until the condition holds. */
    private fun runUntil(condition: () -> Boolean) {
        // The loop gives up after 20 seconds without failing; the assertion that follows each call
        // reports the state.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Pushes Compose state written off the main thread to its snapshot observers, so
            // recomposition gets scheduled on the looper.
            Snapshot.sendApplyNotifications()
            // Each round runs at most 50 queued tasks, then a 50 ms sleep lets background work
            // such as backend calls move on; about 400 rounds fit in the deadline if the tasks
            // themselves take no time.
            repeat(50) { shadowOf(Looper.getMainLooper()).runOneTask() }
            Thread.sleep(50)
        }
    }

    /** The job ids of the user's applications the backend stand-in keeps. */
    @Suppress("UNCHECKED_CAST")
    private fun applications(user: String): List<String> {
        // Reads a private field by reflection; getDeclaredField sees only fields declared on the
        // object's own class.
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        // The map goes from a user id to that user's application records.
        val all = AppStart.backend.field("api").field("store").field("applications") as Map<String, List<Any>>
        // An unknown user gives an empty list instead of null.
        return all[user].orEmpty().map { it.field("jobId") as String }
    }

    @Test
    fun applyWithProfileReachesBackendAndShowsSubmitted() {
        val email = "quick@example.com"
        val main = AppStart.startApp(crashes)
        generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
        account.AccountKit.signIn(email)
        // Name, phone, location, work rights and resume are all set, so the apply screen can move
        // on to the job with the profile instead of the profile editor.
        ProfileKit.putProfile(email, account.AccountKit.PASSWORD, """{"givenName":"Ada","surName":"Lovelace","siteId":"jse-au","privacySetting":"STANDARD",
            "currentLocation":"Sydney NSW","phoneNumber":"412345678","phoneNumberCountryAlpha2":"AU","phoneNumberCountryCallingCode":"61",
            "currentRole":"Barista","currentLocationCoordinates":{"lat":-33.87,"long":151.21},"workEligibility":{"AU":"ELIGIBLE"},
            "resume":"ada-cv.pdf"}""")
        JobDetailActivity.startJobDetail(main, "81000101", "Senior Android Developer", "jse-au", false, SourcePage.SearchResult, Screen.SearchResults)
        val detail = AppStart.launch(AppStart.nextStarted(main)!!)
        AppStart.settleUntil { runCatching { detail.tagged("jobDetailsApplyJobButton") }.isSuccess }
        detail.tagged("jobDetailsApplyJobButton").click()
        val intent = AppStart.nextStarted(detail)!!
        assertEquals(ValdaTiaActivity::class.java.name, intent.component!!.className)
        // Only created here; it is started and made visible later, once the state has left
        // Loading.
        val controller = Robolectric.buildActivity(ValdaTiaActivity::class.java, intent).create()
        val apply = ViewModelProvider(controller.get())[ProfileApplyViewModel::class.java]
        runUntil { apply.state !is ApplyState.Loading }
        assertTrue("${apply.state} $crashes", apply.state is ApplyState.ViewJobAndProfile)
        // The activity now starts, resumes and gets a visible window, so its Compose content is
        // laid out and the button's semantics node exists.
        controller.start().resume().visible()
        // The screen's "Apply now" button (its click is run directly: settling would wait on the spinner).
        runUntil { runCatching { with(ProfileKit) { controller.get().nodeWithText(controller.get().getString(R.string.profile_apply_button)) } }.isSuccess }
        var button: SemanticsNode? = with(ProfileKit) { controller.get().nodeWithText(controller.get().getString(R.string.profile_apply_button)) }
        // The text node may not carry the click itself; the walk climbs to the first parent with
        // OnClick, and running out of parents throws on the null.
        while (button!!.config.getOrNull(SemanticsActions.OnClick) == null) button = button.parent
        button.config[SemanticsActions.OnClick].action!!()
        runUntil { apply.state is ApplyState.ApplicationSubmitted }
        assertTrue("${apply.state} $crashes", apply.state is ApplyState.ApplicationSubmitted)
        // Exactly one application, for this ad's job id, under the user id that belongs to the
        // email.
        assertEquals(listOf("81000101"), applications(MyJobsKit.userId(email)))
        val submitted = controller.get().getString(R.string.ApplySubmittedSuccessful)
        // The submitted message is rendered after the state changes, so the text is awaited
        // separately.
        runUntil { submitted in AppStart.texts(controller.get().window.decorView) }
        assertTrue(AppStart.texts(controller.get().window.decorView).toString(), submitted in AppStart.texts(controller.get().window.decorView))
        controller.destroy()
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
