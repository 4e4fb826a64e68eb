package matches

import account.LoginUseCase
import app.di.components.ApplicationComponent
import dagger.hilt.internal.GeneratedComponentManagerHolder
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import resource.Resource
import start.AppStart

/**
 * Signs in through the app's own LoginUseCase, built from the running application's graph (the
 * same providers CreateAccountViewModel's LoginUseCase comes from); the backend stand-in issues a
 * token for any well-formed e-mail and password.
 */
object SignIn {
    fun component(): ApplicationComponent =
        (RuntimeEnvironment.getApplication() as GeneratedComponentManagerHolder).generatedComponent() as ApplicationComponent

    /** A provider of the application graph, by its field name. */
    @Suppress("UNCHECKED_CAST")
    fun <T> provided(name: String): T =
        (ApplicationComponent::class.java.getDeclaredField(name).apply { isAccessible = true }.get(component()) as Provider<T>).get()

    fun signIn(email: String = "matches@example.com", password: String = "secret1") {
        val useCase = LoginUseCase(provided("authRepository"), provided("userRepository"), provided("signedInSession"), provided("dispatcherProvider"))
        var result: Resource<Unit>? = null
        CoroutineScope(Dispatchers.Unconfined).launch { result = useCase.login(email, password).first { it !is Resource.Loading } }
        AppStart.settleUntil { result != null }
        assertTrue("signed in: $result", result is Resource.Success)
    }
}
