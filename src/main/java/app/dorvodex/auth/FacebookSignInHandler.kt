/*
 * Runs a Facebook login from an Android activity and exchanges the returned access token for a
 * session with the app's backend. Construction registers this handler as the LoginManager
 * callback. launchLogin then requests the email read permission, and the SDK answers through
 * onSuccess, onCancel or onError. On success, a coroutine in the activity's lifecycle scope sends
 * the site id and token to the repository, passes the response to the signed-in session and
 * records analytics. Any exception shows an error toast. The activity must be both an
 * AppCompatActivity and an ActivityResultRegistryOwner, or construction throws a
 * ClassCastException.
 */
package app.dorvodex.auth

import com.dorvodex.android.R
import auth.AuthRepository
import android.app.Activity
import android.widget.Toast
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.auth.tracking.AuthAnalytics
import app.core.SignedInSession
import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FacebookSignInHandler(
    private val activity: Activity,
    private val authRepository: AuthRepository,
    private val updateUserInfoResponder: SignedInSession,
    private val userRepository: UserRepository,
    private val dispatchWrapper: DispatcherProvider,
    private val analyticsHandler: AuthAnalytics,
) : FacebookCallback<LoginResult> {

    private val resultRegistryOwner = activity as ActivityResultRegistryOwner
    private val lifecycleScope = (activity as AppCompatActivity).lifecycleScope
    private val loginManagerLazy = lazy { createLoginManager() }
    private val callbackManager = CallbackManager.Factory.create()
    private val loginManager by loginManagerLazy

    init {
        // Registration must come before launchLogin, so that results routed through
        // callbackManager reach this object. Reading loginManager here also resolves the lazy
        // value during construction.
        loginManager.registerCallback(callbackManager, this)
    }

    override fun onSuccess(result: LoginResult) {
        lifecycleScope.launch(dispatchWrapper.main()) {
            try {
                val response = authRepository.loginWithFacebook(
                    siteId = userRepository.getSiteId(),
                    accessToken = result.accessToken.token,
                )

                updateUserInfoResponder.onLogin(response)

                analyticsHandler.trackFacebookSuccess(response.isNewUser)
            } catch (exception: Exception) {
                withContext(dispatchWrapper.main()) {
                    Toast.makeText(activity, activity.getString(R.string.error_result_title), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * When the user cancels, nothing happens and no message is shown.
     */
    override fun onCancel() {}
    override fun onError(error: FacebookException) {
        Toast.makeText(activity, activity.getString(R.string.error_result_title), Toast.LENGTH_SHORT).show()
    }

    fun launchLogin() = loginManager.logInWithReadPermissions(
        resultRegistryOwner,
        callbackManager,
        listOf("email"),
    )

    private fun createLoginManager(): LoginManager {
        return LoginManager.getInstance()
    }

    companion object
}
