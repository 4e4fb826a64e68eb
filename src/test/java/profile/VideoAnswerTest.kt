package profile

import android.app.Activity
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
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
import start.launchUnsettled
import videostate.ActiveScreen

/**
 * Job 26: a signed-in user records a video answer for a job's screening question and submits it:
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
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) {
            Snapshot.sendApplyNotifications()
            repeat(50) { shadowOf(Looper.getMainLooper()).runOneTask() }
            Thread.sleep(20)
        }
    }

    @Test
    fun recordedAnswerIsUploadedAndConfirmed() {
        val main = AppStart.startApp(crashes)
        account.AccountKit.signIn("video6@example.com")
        shadowOf(main.application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        val video = AppStart.launchUnsettled(
            VideoRecordingResponseActivity.createIntent(main, "81000115", "Barista", "Bean Co"))
        val vm = ViewModelProvider(video as VideoRecordingResponseActivity)[VideoRecordingViewModel::class.java]
        // The user enables camera and microphone (both granted), which opens the recording screen.
        val allow = video.getString(R.string.video_screening_permission_enable_button_text)
        var enable = video.nodeWithText(allow)
        while (enable.config.getOrNull(SemanticsActions.OnClick) == null) enable = enable.parent!!
        enable.config[SemanticsActions.OnClick].action!!()
        pump { allow !in AppStart.texts(video.window.decorView) }
        vm.state.cameraView.startRecording()
        pump { vm.state.cameraView.isRecording }
        vm.state.cameraView.stopRecording()
        pump { vm.state.preview.recordedFile != null }
        assertTrue("recorded: " + AppStart.texts(video.window.decorView), vm.state.preview.recordedFile != null)
        assertEquals(ActiveScreen.PREVIEWING, vm.state.activeScreen)
        vm.state.preview.upload()
        pump { video.isFinishing }
        assertTrue("finished: ${vm.state.activeScreen} $crashes", video.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(video).resultCode)
    }
}
