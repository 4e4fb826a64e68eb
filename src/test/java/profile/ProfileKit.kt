package profile

import android.app.Activity
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import account.LoginUseCase
import auth.AuthRepository
import app.core.SignedInSession
import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Provider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import resource.Resource
import start.AppStart
import start.AppStart.composeRoots
import start.AppStart.texts

/** What the profile tests share: signing in through the app's LoginUseCase, the backend's profile, Compose nodes. */
object ProfileKit {
    /** The running app's component (the Application's Hilt component manager). */
    private fun component(): Any = (RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent()

    @Suppress("UNCHECKED_CAST")
    private fun <T> provided(name: String): T {
        val c = component()
        val field = c.javaClass.getDeclaredField(name).apply { isAccessible = true }
        return (field.get(c) as Provider<T>).get()
    }

    val userRepository: UserRepository get() = provided("userRepository")

    fun repo() = provided<app.profile.ProfileRepository>("profileRepository")
    suspend fun flag(f: app.network.FeatureFlag) = provided<app.network.FeatureManager>("featureManager").isEnabled(f)

    /** Signs in as the app does on its sign-in screen: LoginUseCase with the app's repositories and session. */
    fun signIn(email: String, password: String = "secret-5") {
        val login = LoginUseCase(provided<AuthRepository>("authRepository"), userRepository,
            provided<SignedInSession>("signedInSession"), provided<DispatcherProvider>("dispatcherProvider"))
        var result: Resource<Unit>? = null
        MainScope().launch { login.login(email, password).collect { result = it } }
        AppStart.settleUntil { result != null && result !is Resource.Loading }
        assertTrue("signed in: $result", result is Resource.Success && userRepository.getUserId() != null)
    }

    /** A profile put on the backend for the user, as another device would have saved it. */
    fun putProfile(email: String, password: String, json: String) {
        val client = OkHttpClient()
        val api = AppStart.backend.baseUrl("apiBaseUrl")
        val token = client.newCall(Request.Builder().url(api + "oauth/token")
            .post("""{"grant_type":"password","username":"$email","password":"$password"}""".toRequestBody("application/json".toMediaType()))
            .build()).execute().use { com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString }
        client.newCall(Request.Builder().url(AppStart.backend.baseUrl("awsBaseUrl") + "profile").header("Authorization", "Bearer $token")
            .put(json.toRequestBody("application/json".toMediaType())).build()).execute().use { assertTrue(it.body!!.string(), it.isSuccessful) }
    }

    fun Activity.nodes(match: (SemanticsNode) -> Boolean): List<SemanticsNode> =
        composeRoots(window.decorView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.filter(match)

    fun Activity.nodeWithText(text: String): SemanticsNode =
        nodes { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.firstOrNull()
            ?: throw AssertionError("no \"$text\" on ${javaClass.simpleName}: " + texts(window.decorView))

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /** Clicks the node or its nearest clickable ancestor. */
    fun SemanticsNode.click() {
        var n: SemanticsNode? = this
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!()
        AppStart.settle()
    }

    fun <T : Function<Boolean>> SemanticsNode.action(key: SemanticsPropertyKey<AccessibilityAction<T>>): T? = config.getOrNull(key)?.action
}
