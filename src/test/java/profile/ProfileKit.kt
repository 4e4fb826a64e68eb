/*
 * Helpers shared by the profile tests. They get an OAuth access token from the backend with a
 * password grant, then read or write the user's profile using it as a bearer token. They also
 * start the app, sign in and walk to the account screen, and they find, click and tap Compose
 * semantics nodes in every shown window. token is fetched again on each getProfile and putProfile
 * call, so every profile call makes two HTTP requests. Each UI action ends with AppStart.settle,
 * so the next lookup sees the updated node tree.
 */
package profile

import android.app.Activity
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import start.AppStart
import start.subtree
import start.AppStart.composeRoots
import start.AppStart.findViewsOf
import com.dorvodex.android.R
import com.dorvodex.android.presentation.activities.NavigationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import start.AppStart.texts

/** What the profile tests share: signing in through the app's LoginUseCase, the backend's profile, Compose nodes. */
object ProfileKit {
    /**
     * One OkHttp client serves every call in the object; each request runs synchronously with
     * execute on the calling thread.
     */
    private val client = OkHttpClient()

    /**
     * Posts a password grant as JSON to the apiBaseUrl host's oauth/token and returns the
     * access_token field. A missing body throws at the !!, and a missing field throws when read as
     * a string, so a failed sign-in ends the test here.
     */
    private fun token(email: String, password: String): String = client.newCall(Request.Builder().url(AppStart.backend.baseUrl("apiBaseUrl") + "oauth/token")
        .post("""{"grant_type":"password","username":"$email","password":"$password"}""".toRequestBody("application/json".toMediaType()))
        .build()).execute().use { com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString }

    /** The user's profile as the backend keeps it. */
    fun getProfile(email: String, password: String): com.google.gson.JsonObject =
        client.newCall(Request.Builder().url(AppStart.backend.baseUrl("awsBaseUrl") + "profile").header("Authorization", "Bearer ${token(email, password)}").build())
            .execute().use { com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject }

    /** A profile put on the backend for the user, as another device would have saved it. */
    fun putProfile(email: String, password: String, json: String) {
        val token = token(email, password)
        // The PUT replaces the profile on the awsBaseUrl host. The response body is the
        // assertion's message, so a rejected profile fails the test and shows the server's reply.
        client.newCall(Request.Builder().url(AppStart.backend.baseUrl("awsBaseUrl") + "profile").header("Authorization", "Bearer $token")
            .put(json.toRequestBody("application/json".toMediaType())).build()).execute().use { assertTrue(it.body!!.string(), it.isSuccessful) }
    }

    /**
     * Starts the app with the remote config values, signs in as the user and opens "My account" on
     * the Me tab; returns the main screen once it shows the text.
     */
    fun openMyAccount(crashes: MutableList<Throwable>, email: String, config: Map<String, String>, shows: String): Activity {
        // The values are set before startApp, so the app that starts sees them from its first
        // read.
        FirebaseRemoteConfig.setFetchedValues(config)
        val main = AppStart.startApp(crashes)
        assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
        // The first run's onboarding, which NavigationActivity opens over the tabs: skipped, as a user may.
        generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
        // Signing in follows the draining of started activities and comes before the tab switch,
        // so the Me tab is opened as a signed-in user.
        account.AccountKit.signIn(email)
        // Setting selectedItemId switches the tab without a touch. single() fails if the window
        // holds no bottom bar or more than one.
        main.window.decorView.findViewsOf(BottomNavigationView::class.java).single().selectedItemId = R.id.main_nav_my_profile
        AppStart.settle()
        main.nodeWithText(main.getString(R.string.myprofile_myaccount_title)).click()
        // The screenshot is taken on every round of the wait, so the saved file shows the last
        // state reached whether or not the text appeared. The next line repeats the check, so a
        // timeout fails with the crashes and the visible texts.
        AppStart.settleUntil { AppStart.screenshot(main.window.decorView, File("target/screenshots/my-account.png")); shows in texts(main.window.decorView) }
        assertTrue("$crashes " + texts(main.window.decorView), shows in texts(main.window.decorView))
        return main
    }

    /** Nodes in every shown window (the activity's, and its popups, dropdowns and sheets). */
    fun Activity.nodes(match: (SemanticsNode) -> Boolean): List<SemanticsNode> =
        (listOf(window.decorView) + AppStart.windowRoots().filter { it !== window.decorView }).flatMap { composeRoots(it) }.flatMap { it.semanticsOwner.unmergedRootSemanticsNode.subtree() }.filter(match)

    /**
     * Returns the first node whose Text property has an entry equal to the whole text. nodes lists
     * the activity's own window before the other window roots, so a match there wins over one in a
     * popup. When nothing matches, it throws an AssertionError that lists the texts on screen.
     */
    fun Activity.nodeWithText(text: String): SemanticsNode =
        nodes { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.firstOrNull()
            ?: throw AssertionError("no \"$text\" on ${javaClass.simpleName}: " + texts(window.decorView))


    /** Clicks the node or its nearest clickable ancestor. */
    fun SemanticsNode.click() {
        // Walks up from this node until one carries an OnClick action. If no ancestor has one, n
        // ends as null and the !! below throws.
        var n: SemanticsNode? = this
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        // The semantics action is invoked directly, not through a touch, so the node's position on
        // screen does not matter.
        n!!.config[SemanticsActions.OnClick].action!!()
        AppStart.settle()
    }

    /** Taps the node's centre with a touch on the window, for texts that take clicks by pointer input only. */
    fun Activity.tap(node: SemanticsNode) {
        // The centre of the node's bounds in window coordinates: bounds 100..300 wide and 40..80
        // high give (200, 60).
        val c = node.boundsInWindow.center
        val root = window.decorView
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
            // Both events share downTime 0 and eventTime 10, so the DOWN and UP form one short tap
            // at the same point; each event is recycled once it has been dispatched.
            val e = android.view.MotionEvent.obtain(0L, 10L, it, c.x, c.y, 0)
            root.dispatchTouchEvent(e)
            e.recycle()
        }
        AppStart.settle()
    }

    /**
     * Returns the lambda of the given accessibility action, or null when the node lacks that
     * action. Callers can then both test for the action and call it with their own arguments.
     */
    fun <T : Function<Boolean>> SemanticsNode.action(key: SemanticsPropertyKey<AccessibilityAction<T>>): T? = config.getOrNull(key)?.action
}
