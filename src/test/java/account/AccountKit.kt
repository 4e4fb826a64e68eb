/*
 * Besides sign-in, gives the account tests their UI and timing tools: Compose nodes found by test
 * tag or shown text across the activity and any dialog windows, taps and text entry through
 * semantics actions, and stepping of the main looper until a condition holds. component reads a
 * singleton by reflection, so the app must be started first. holdPushToken runs at the start of
 * signIn, so the token lookup during sign-in finds a saved token.
 */
package account

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.content.Context
import android.os.Looper
import android.view.View
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resource.Resource
import start.AppStart
import start.subtree

/**
 * Signing in for tests that start the app (AppStart.startApp): through the app's own LoginUseCase,
 * built from the running app's ApplicationComponent singletons as AppViewModelComponent builds it,
 * against the backend stand-in (which issues a token for any well-formed e-mail and password).
 */
object AccountKit {
    /**
     * Defaults for signIn; SessionTest expects this address back from the backend after a refresh.
     */
    const val EMAIL = "ann@example.com"
    const val PASSWORD = "secret1"

    /** A singleton of the running app's ApplicationComponent, by its field name (the fields are package-private). */
    @Suppress("UNCHECKED_CAST")
    fun <T> component(field: String): T {
        val component = (RuntimeEnvironment.getApplication() as GeneratedComponentManagerHolder).generatedComponent()
        // A wrong field name throws NoSuchFieldException, and the unchecked cast to T only fails
        // where the caller uses the value.
        val provider = component.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(component)
        return (provider as dagger.internal.Provider<*>).get() as T
    }

    /** Signs in as the given user, as the sign-in screen does: the session then holds the token. */
    fun signIn(email: String = EMAIL, password: String = PASSWORD) {
        holdPushToken(RuntimeEnvironment.getApplication())
        val useCase = LoginUseCase(component("authRepository"), component("userRepository"),
            component("signedInSession"), component("dispatcherProvider"))
        var result: Resource<Unit>? = null
        // Unconfined starts the collection at once on this thread. first skips Loading values and
        // keeps the first Success or Error, which may be set from whichever thread resumes the
        // flow.
        CoroutineScope(Dispatchers.Unconfined).launch { result = useCase.login(email, password).first { it !is Resource.Loading } }
        AppStart.settleUntil { result != null }
        // A failed sign-in throws IllegalStateException naming the Error it got.
        check(result is Resource.Success) { "sign-in: $result" }
    }

    /** The Compose semantics nodes shown on the activity that match. */
    fun Activity.nodes(match: (SemanticsNode) -> Boolean): List<SemanticsNode> = nodesIn(window.decorView, match)

    /** The Compose semantics nodes shown under a window's root (a dialog's, a sheet's) that match. */
    fun nodesIn(root: View, match: (SemanticsNode) -> Boolean): List<SemanticsNode> =
        AppStart.composeRoots(root).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.subtree() }.filter(match)


    /** Types the text into the field with the test tag. */
    fun Activity.type(tag: String, text: String) {
        // The tag may sit on a wrapper, so the field is the first node in the tagged subtree that
        // accepts SetText; if there is no such node, first throws NoSuchElementException.
        val field = nodes { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            .flatMap { it.subtree() }.first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        AppStart.settle()
    }

    /** Clicks the clickable node that shows the text (or whose child does), then runs the main looper until the condition holds. */
    fun Activity.click(text: String, until: (() -> Boolean)? = null) {
        // Matching uses AppStart.texts of the node, which covers a child's text as well. The last
        // match in tree order is clicked, and last throws when no window has one.
        val clickable = { n: SemanticsNode -> SemanticsActions.OnClick in n.config && text in AppStart.texts(n) }
        // On the activity, else in a dialog over it.
        val node = nodes(clickable).lastOrNull() ?: AppStart.windowRoots().flatMap { AppStart.composeRoots(it) }
            .flatMap { it.semanticsOwner.unmergedRootSemanticsNode.subtree() }.last(clickable)
        node.config[SemanticsActions.OnClick].action!!()
        // Without a condition the looper is pumped for a full second, since the condition is never
        // true.
        if (until != null) pumpUntil(condition = until) else pumpUntil(timeout = 1_000) { false }
    }

    /**
     * Runs the main looper's tasks one at a time until the condition holds (or the timeout, ms):
     * AppStart.settle's idle() does not return while an endless animation (a progress spinner) runs.
     */
    fun pumpUntil(timeout: Long = 20_000, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // The deadline is wall-clock time: with the default 20_000 ms the loop gives up silently
        // after twenty seconds, so callers assert afterwards.
        val end = System.currentTimeMillis() + timeout
        do {
            // The body runs at least once. An idle looper sleeps 20 ms so network threads can post
            // results, and a busy one runs one task per check.
            if (looper.isIdle) Thread.sleep(20) else looper.runOneTask()
        } while (!condition() && System.currentTimeMillis() < end)
    }

    /**
     * The device's FCM registration, as a device with Play services holds it: Robolectric has no
     * Play services to ask for a token (MISSING_INSTANCEID_SERVICE), so a token is put in
     * firebase-messaging's own token store, which FirebaseMessaging.getToken() answers from.
     * The app's PushTokenManager fetches it on sign-in and sign-out to register the device.
     */
    fun holdPushToken(context: Context, token: String = "fcm-test-token") {
        // A local helper: getDeclaredMethod throws NoSuchMethodException if the name or parameter
        // types are absent, so each lookup fails at once rather than later.
        fun Class<*>.method(name: String, vararg types: Class<*>) = getDeclaredMethod(name, *types).apply { isAccessible = true }
        val messaging = FirebaseMessaging.getInstance()
        val subtype = FirebaseMessaging::class.java.method("getSubtype").invoke(messaging)
        val metadata = FirebaseMessaging::class.java.getDeclaredField("metadata").apply { isAccessible = true }.get(messaging)
        // getDefaultSenderId is invoked with a null receiver, so it is static.
        val sender = metadata.javaClass.method("getDefaultSenderId", FirebaseApp::class.java).invoke(null, FirebaseApp.getInstance())
        val version = metadata.javaClass.method("getAppVersionCode").invoke(metadata)
        val store = Class.forName("com.google.firebase.messaging.Store").getDeclaredConstructor(Context::class.java)
            .apply { isAccessible = true }.newInstance(context.applicationContext)
        // The subtype, sender and version are read from the running FirebaseMessaging rather than
        // written by hand, so the saved entry uses the instance's own values.
        store.javaClass.method("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
            .invoke(store, subtype, sender, token, version)
    }
}
