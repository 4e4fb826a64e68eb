package start

import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import app.config.ConfigOverrides
import com.dorvodex.android.presentation.activities.NavigationActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer

/**
 * The start of the app as AppStartTest makes it, shared by the screen-level tests: ConfigOverrides
 * pointed at the backend stand-in before the (lazy) Application starts, the manifest's content
 * providers, a crash handler that records crashes, and the router's activities followed to
 * NavigationActivity. Tests using it run with @LazyApplication(ON) and @Config(qualifiers = "en-rAU").
 */
object AppStart {
    /**
     * One backend stand-in for every test that starts the app in this sandbox: the app's DataStore and
     * network singletons outlive a test, so they keep the address the first start read.
     */
    val backend: BackendServer by lazy { BackendServer.start(0) }

    /**
     * Starts the app from its launcher intent, or from the intent [with] builds (a link or a push
     * message), and returns the main screen it reaches (or where it stopped).
     */
    fun startApp(crashes: MutableList<Throwable>, with: ((Context) -> Intent)? = null): Activity {
        // As the platform's own handler would, behind Crashlytics' one: a crash fails the test.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); crashes += e }
        pointConfigOverridesAtBackend()
        restartComposeFrames()
        val app = RuntimeEnvironment.getApplication()
        // The platform starts the manifest's content providers with the app (the SDKs' init providers).
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        var activity: Activity = launch(with?.invoke(app) ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Follows the activities that the router and its dialogs start until the main screen.
        repeat(5) {
            if (activity is NavigationActivity) return@repeat
            val next = nextStarted(activity) ?: return@repeat
            activity = launch(next)
        }
        return activity
    }

    /**
     * Compose's main dispatcher and the Choreographer it holds outlive a test, but Robolectric clears
     * the main looper between tests: a frame they had scheduled (a focused field's blinking cursor
     * keeps one scheduled) is dropped while they still count it as scheduled, so nothing would
     * recompose again. Their scheduled marks are cleared so the next change schedules a new frame.
     */
    private fun restartComposeFrames() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(dispatcher, false)
        }
        Choreographer::class.java.getDeclaredField("mFrameScheduled").apply { isAccessible = true }.setBoolean(dispatcher.choreographer, false)
    }

    /** The next activity intent started by the activity or the app, if any. */
    const val BROWSER = "org.example.browser"

    /** A web browser on the device, as a phone has one (sign-in pages and ads open in it). */
    fun installBrowser() {
        val component = ComponentName(BROWSER, "$BROWSER.BrowserActivity")
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    fun nextStarted(activity: Activity): Intent? =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(activity).nextStartedActivity

    fun pointConfigOverridesAtBackend() {
        val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.dorvodex.android-dataDir").toFile()
        val scope = CoroutineScope(Dispatchers.IO + Job())
        val store = PreferenceDataStoreFactory.create(scope = scope) { File(dataDir, "files/datastore/config_overrides.preferences_pb") }
        runBlocking {
            store.edit {
                it[ConfigOverrides.apiBaseUrlKey] = backend.baseUrl("apiBaseUrl")
                it[ConfigOverrides.supraBaseUrlKey] = backend.baseUrl("supraBaseUrl")
                it[ConfigOverrides.rolesBucketUrlKey] = backend.baseUrl("rolesBucketUrl")
                it[ConfigOverrides.bffBaseUrlKey] = backend.baseUrl("bffBaseUrl")
                it[ConfigOverrides.awsBaseUrlKey] = backend.baseUrl("awsBaseUrl")
            }
            scope.coroutineContext[Job]!!.cancelAndJoin()
        }
    }

    private val launched = mutableListOf<ActivityController<*>>()

    /** Launches the activity and settles, or not (for screens with an endless animation); finish() ends it. */
    fun launch(intent: Intent, settled: Boolean = true): Activity = launch(intent, null, settled)

    private fun launch(intent: Intent, state: Bundle?, settled: Boolean = true): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).run { if (state == null) setup() else setup(state) }
        launched += controller
        if (settled) settle()
        return controller.get()
    }

    /** Recreates a launched activity as a configuration change does: its state goes to the new instance. */
    fun recreate(activity: Activity): Activity = launched.first { it.get() === activity }.recreate().get().also { settle() }

    /**
     * Recreates a launched activity as the system does after ending it in the background: only its saved
     * state goes to the new instance, while the app's own singletons stay.
     */
    fun restore(activity: Activity): Activity {
        val old = launched.first { it.get() === activity }
        val state = Bundle().also { old.saveInstanceState(it) }
        launched -= old.pause().stop().destroy()
        return launch(activity.intent, state)
    }

    /**
     * Ends a test that started the app (call it from @After): destroys the activities it launched,
     * removes the windows left, lets the main looper run what that posts and drops the fetched remote
     * config values. Compose's main-thread dispatcher keeps a frame scheduled on the looper; Robolectric clears the looper between tests, and a dispatcher whose
     * frame was dropped never runs again, so the next test's screens would not recompose.
     */
    fun finish() {
        launched.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        launched.clear()
        // Windows still attached (a popup left open, whose place is polled every frame) are removed,
        // which disposes their compositions.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val remove = global.getMethod("removeView", View::class.java, Boolean::class.javaPrimitiveType)
        @Suppress("UNCHECKED_CAST")
        (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
            .asReversed().forEach { runCatching { remove.invoke(instance, it, true) } }
        shadowOf(Looper.getMainLooper()).idle()
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
    }

    /** Runs the main looper while the app's background work (network, DataStore) finishes. */
    fun settle() = repeat(40) {
        // State written off the main thread is applied here too, as Compose's own apply loop does on
        // the main looper (which Robolectric resets between tests).
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    /** Settles until the condition holds, or the timeout (ms) passes. */
    fun settleUntil(timeout: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeout
        while (!condition() && System.currentTimeMillis() < end) settle()
    }

    /** The roots of every shown window (activities, dialogs, popups, sheets), newest last. */
    @Suppress("UNCHECKED_CAST")
    fun windowRoots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return views.filter { it.isShown }
    }

    fun <T : View> View.findViewsOf(type: Class<T>): List<T> =
        listOfNotNull(takeIf(type::isInstance)?.let(type::cast)) +
            ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).findViewsOf(type) } } ?: emptyList())

    /** The shown Compose roots under a view. */
    fun composeRoots(root: View): List<ViewRootForTest> =
        root.findViewsOf(View::class.java).filterIsInstance<ViewRootForTest>().filter { (it as View).isShown }

    /** The texts of the shown TextViews and of the Compose semantics trees. */
    fun texts(root: View): List<String> =
        root.findViewsOf(TextView::class.java).filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() } +
            composeRoots(root).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }

    fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    fun screenshot(root: View, file: File) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The user leaves a launched activity (another app comes to the front) and comes back to it. */
    fun leaveAndReturn(activity: Activity) {
        launched.first { it.get() === activity }.pause().stop().restart().resume()
        settle()
    }
}
