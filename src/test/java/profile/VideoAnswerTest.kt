/*
 * Records and submits a video answer to a job's screening question, with video screening turned on
 * through remote config. The test signs in, records an application through the backend, opens the
 * Applied tab of My jobs and taps the job's record button. It checks that the started intent
 * carries the job's id and title. It then drives the recording screen's view model directly: start
 * and stop recording, wait for the recorded file and the preview state, upload, and expect the
 * activity to finish with RESULT_OK.
 */
package profile

import android.app.Activity
import android.os.Looper
import java.io.File
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import myjobs.MyJobsKit
import myjobs.MyJobsKit.click
import myjobs.MyJobsKit.nodes
import myjobs.MyJobsKit.tagged
import com.dorvodex.android.R
import profile.ProfileKit.nodeWithText
import com.dorvodex.android.features.video.VideoRecordingResponseActivity
import com.dorvodex.android.features.video.VideoRecordingViewModel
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
import start.AppStart
import videostate.ActiveScreen

/**
 * Job 26: with video screening on, a signed-in user who applied to a sponsored job opens My jobs → Applied,
 * taps the job's record button, and records a video answer for its screening question and submits it:
 * the recording (CameraX stand-in) is put to the backend's upload link and confirmed, and the
 * screen closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class VideoAnswerTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    /** The recording screen animates endlessly, so the looper is run task by task. */
    private fun pump(until: () -> Boolean) {
        // Stops waiting after 20 s; the caller's own assertion then reports the state it was
        // waiting for.
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) {
            // Sends pending Compose snapshot changes, so state written by the view model calls
            // reaches the composition before the tasks run.
            Snapshot.sendApplyNotifications()
            // Runs a fixed batch of 50 tasks per round instead of idling the looper, which would
            // not empty while an animation keeps posting frames.
            repeat(50) { shadowOf(Looper.getMainLooper()).runOneTask() }
            Thread.sleep(20)
        }
    }

    @Test
    fun recordedAnswerIsUploadedAndConfirmed() {
        FirebaseRemoteConfig.setFetchedValues(mapOf("video_screening" to "true"))
        // The cast throws ClassCastException if the app starts on an activity that is not a
        // FragmentActivity.
        val main = AppStart.startApp(crashes) as FragmentActivity
        generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
        account.AccountKit.signIn("video6@example.com")
        shadowOf(main.application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        // The user applied to a sponsored job from another device; My jobs → Applied shows its record button.
        MyJobsKit.backendPost("users/${MyJobsKit.userId("video6@example.com")}/job_applications?siteId=jse-au&jobId=81000101&sourcePage=JobDetail")
        main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.main_nav_my_jobs
        AppStart.settle()
        val applied = main.getString(R.string.my_jobs_tab_applied)
        // Finds a node showing the Applied tab label and clicks its nearest ancestor that has
        // OnClick. first() throws if no node shows the label.
        main.nodes { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == applied } == true }.first()
            .let { generateSequence(it) { n -> n.parent }.first { n -> n.config.contains(SemanticsActions.OnClick) }.click() }
        // Drawing lays the list out (its cards are composed then), as the screenshot in MyJobsTabsTest does.
        AppStart.settleUntil {
            AppStart.screenshot(main.window.decorView, File("target/screenshots/video-applied.png"))
            // tagged throws when no node carries the tag, so runCatching turns a missing button
            // into false and the wait goes on.
            runCatching { main.tagged("recordVideoResponseButton") }.isSuccess
        }
        main.tagged("recordVideoResponseButton").click()
        val intent = AppStart.nextStarted(main)!!
        assertEquals(VideoRecordingResponseActivity::class.java.name, intent.component!!.className)
        assertEquals("81000101", intent.getStringExtra("video_recording_job_id"))
        assertEquals("Senior Android Developer", intent.getStringExtra("video_recording_job_title"))
        // The activity is launched without settling, and pump does all the waiting from here on.
        val video = AppStart.launch(intent, settled = false)
        // The provider is scoped to the activity, so it returns the view model the screen itself
        // uses, and the test reads and drives its state.
        val vm = ViewModelProvider(video as VideoRecordingResponseActivity)[VideoRecordingViewModel::class.java]
        // The user enables camera and microphone (both granted), which opens the recording screen.
        val allow = video.getString(R.string.video_screening_permission_enable_button_text)
        var enable = video.nodeWithText(allow)
        // Climbs to the nearest ancestor with OnClick; parent!! throws if the root is reached
        // without finding one.
        while (enable.config.getOrNull(SemanticsActions.OnClick) == null) enable = enable.parent!!
        enable.config[SemanticsActions.OnClick].action!!()
        pump { allow !in AppStart.texts(video.window.decorView) }
        // Recording is started and stopped through the camera view state rather than its buttons.
        // Each call is followed by a pump until the state shows the change.
        vm.state.cameraView.startRecording()
        pump { vm.state.cameraView.isRecording }
        vm.state.cameraView.stopRecording()
        pump { vm.state.preview.recordedFile != null }
        assertTrue("recorded: " + AppStart.texts(video.window.decorView), vm.state.preview.recordedFile != null)
        assertEquals(ActiveScreen.PREVIEWING, vm.state.activeScreen)
        vm.state.preview.upload()
        // The activity finishing is the signal that both the upload and the confirmation have
        // ended.
        pump { video.isFinishing }
        assertTrue("finished: ${vm.state.activeScreen} $crashes", video.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(video).resultCode)
    }
}
