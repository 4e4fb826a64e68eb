/*
 * Drives browser sign-in without a browser: the authorize link the screen opens is read from the
 * started intent, and its query is posted with a user's credentials straight to the backend. The
 * JSON answer's redirect is then handed back to the same activity as a new intent. The second test
 * leaves and returns without a redirect and expects the screen to finish.
 */
package account

import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import app.auth.OAuthType
import app.jobs.UserRepository
import com.dorvodex.android.features.auth.presentation.OAuthActivity
import com.google.gson.JsonParser
import java.util.UUID
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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

/**
 * Job 10: browser sign-in. OAuthActivity (as the Me tab opens it) opens the site's authorize page
 * in the browser; the test plays the browser (the sign-in form posted to the backend's authorize
 * endpoint with the page's PKCE parameters), and the redirect back brings the code that
 * ExchangeAuthCodeUseCase trades for the session.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class OAuthSignInTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After fun finish() = AppStart.finish()

    @Test
    fun `the browser's code signs the user in`() {
        val main = AppStart.startApp(crashes)
        val users: UserRepository = AccountKit.component("userRepository")
        AccountKit.holdPushToken(main)
        // Gives ACTION_VIEW an activity to resolve to, so the screen can start the browser intent.
        AppStart.installBrowser()
        val screen = AppStart.launch(OAuthActivity.createIntent(main, OAuthType.Login))
        val page = checkNotNull(AppStart.nextStarted(screen)?.data) { "no browser opened" }
        println("Authorize page: $page")
        // The browser: the sign-in form of the page, sent with its query to the sign-in service.
        val form = FormBody.Builder().add("username", "browser.user@example.com").add("password", "secret3")
        // Every query parameter goes into the form unchanged, so the app's PKCE values reach the
        // server as the page carried them.
        page.queryParameterNames.forEach { form.add(it, page.getQueryParameter(it)!!) }
        // trimEnd stops a base ending in '/' from doubling the slash before /oauth/authorize.
        val request = Request.Builder().url(AppStart.backend.baseUrl("apiBaseUrl").trimEnd('/') + "/oauth/authorize").post(form.build()).build()
        // use closes the response; the body must be a JSON object with a redirect field.
        val answer = OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        // setClass sends the redirect to OAuthActivity itself, not to whatever would handle the
        // link.
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(answer["redirect"].asString)).setClass(main, OAuthActivity::class.java)
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            // Delivered as onNewIntent on the main thread, to the screen that is already open.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, redirect)
        }
        AccountKit.pumpUntil { users.isLoggedIn() && screen.isFinishing }
        // The expected id is the name-based UUID of the e-mail's bytes.
        assertEquals(UUID.nameUUIDFromBytes("browser.user@example.com".toByteArray()).toString(), users.getUserId())
        assertTrue(screen.isFinishing)
        assertTrue(crashes.toString(), crashes.isEmpty())
    }

    @Test
    fun `closing the browser without signing in closes the screen`() {
        val main = AppStart.startApp(crashes)
        AppStart.installBrowser()
        val screen = AppStart.launch(OAuthActivity.createIntent(main, OAuthType.Login))
        checkNotNull(AppStart.nextStarted(screen)?.data) { "no browser opened" }
        // Leaves the screen and returns to it with no redirect delivered.
        AppStart.leaveAndReturn(screen)
        AccountKit.pumpUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertTrue(crashes.toString(), crashes.isEmpty())
    }
}
