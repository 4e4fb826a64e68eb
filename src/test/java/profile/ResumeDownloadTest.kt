/*
 * Checks that tapping the resume on the profile screen hands exactly one request to the system
 * DownloadManager, titled with the resume's file name. It also checks that a download-complete
 * broadcast for that request makes the screen show the success message. The profile is stored on
 * the backend first, so the account screen opens showing the resume name. Robolectric's
 * DownloadManager shadow records the request; the test marks it successful itself and sends the
 * broadcast the system would send.
 */
package profile

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDownloadManager
import profile.ProfileKit.tap
import profile.ProfileKit.nodes
import androidx.compose.ui.semantics.getOrNull
import profile.ProfileKit.nodeWithText
import start.AppStart
import start.AppStart.texts

/**
 * Job 35: on the profile screen, tapping the resume hands a download to the system's
 * DownloadManager (ProfileSaver -> DownloadReceiver) under the resume's name; when the system
 * reports it complete, the screen says the resume was opened.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A tall screen, so the resume row at the end of the profile is laid out where a tap reaches it.
@Config(qualifiers = "en-rAU-h1200dp")
class ResumeDownloadTest {
    /**
     * A copy-on-write list, so crashes added from any thread can be read by the assertions without
     * locking.
     */
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    @Test
    fun tappingTheResumeDownloadsIt() {
        val email = "resume5@example.com"
        ProfileKit.putProfile(email, account.AccountKit.PASSWORD, """{"givenName":"Grace","surName":"Hopper","siteId":"jse-au","privacySetting":"STANDARD",
            "currentLocation":"Sydney NSW","resume":"grace-cv.pdf"}""")
        val main = ProfileKit.openMyAccount(crashes, email,
            mapOf("direct_posted_profile" to "true", "profile_resume_download" to "true"), shows = "grace-cv.pdf")
        // The user allows the storage access that the resume's link asks for.
        shadowOf(main.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // tap sends real touch events, because this text reacts to pointer input, which a
        // semantics click does not reach.
        main.tap(main.nodeWithText("grace-cv.pdf"))
        val manager = main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val shadow = Shadow.extract<ShadowDownloadManager>(manager)
        assertEquals(1, shadow.requestCount)
        // Tries the shadow's request ids from 0 to 9 and takes the first id that holds a request;
        // first throws if none does.
        val id = (0L..9L).first { shadow.getRequest(it) != null }
        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(shadow.getRequest(id))
        assertEquals("grace-cv.pdf", request.title)
        // The download is under way while its "Loading..." message shows.
        val loading = main.getString(com.dorvodex.android.R.string.loading_dot_dot_dot)
        assertTrue(texts(main.window.decorView).toString(), loading in texts(main.window.decorView))
        AppStart.settleUntil { loading !in texts(main.window.decorView) }
        // The system finishes the download and broadcasts it.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // setPackage limits the broadcast to receivers in the app's own package, carrying the id
        // the request was stored under.
        main.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(main.packageName))
        val done = main.getString(com.dorvodex.android.R.string.view_resume_success_snackbar_message)
        AppStart.settleUntil { done in texts(main.window.decorView) }
        assertTrue(texts(main.window.decorView).toString(), done in texts(main.window.decorView))
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
