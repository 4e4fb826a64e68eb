/*
 * Runs Google Sign-In for an activity and exchanges the returned ID token for an app session.
 * launchSignIn starts the sign-in intent in one of two ways. If a launcher is given, its result
 * must be passed to onSignInResult. Otherwise it uses startActivityForResult, and that result must
 * be forwarded to onActivityResult. Both paths end in processSignInIntent inside the activity's
 * lifecycle scope, which reads the account, sends the site id and ID token to the repository,
 * hands the response to the signed-in session and records analytics.
 */
package app.dorvodex.auth

import com.dorvodex.android.R
import auth.AuthRepository
import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.auth.tracking.AuthAnalytics
import app.core.SignedInSession
import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class GoogleSignInHandler(
    private val activity: Activity,
    private val authRepository: AuthRepository,
    private val updateUserInfoResponder: SignedInSession,
    private val userRepository: UserRepository,
    private val dispatchWrapper: DispatcherProvider,
    private val analyticsHandler: AuthAnalytics,
) {

    private val lifecycleScope = (activity as AppCompatActivity).lifecycleScope
    /**
     * Marks the startActivityForResult request, so onActivityResult ignores results that belong to
     * other requests.
     */
    private val requestCode = 200
    private val signInClientLazy = lazy { createSignInClient() }
    private val signInClient by signInClientLazy

    /**
     * Without requestIdToken the returned account carries no ID token, and processSignInIntent
     * would throw. The client id comes from string resources.
     */
    private fun createSignInClient(): GoogleSignInClient {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(activity.getString(R.string.google_oauth2_client_id))
            .build()
        return GoogleSignIn.getClient(activity, gso)
    }

    private suspend fun processSignInIntent(data: Intent?) {
        try {
            // await suspends until the Task finishes and rethrows its failure, for example when
            // sign-in did not complete. That failure lands in the catch below along with the
            // missing-token case.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).await()
            val authToken = account.idToken
                ?: throw IllegalArgumentException("Google auth token must not be null")
            val response = authRepository.loginWithGoogle(
                siteId = userRepository.getSiteId(),
                idToken = authToken,
            )

            updateUserInfoResponder.onLogin(response)

            analyticsHandler.trackGoogleSuccess(response.isNewUser)
        } catch (exception: Exception) {
            withContext(dispatchWrapper.main()) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.error_result_title),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are not RESULT_OK, such as a user cancel, return silently without a toast.
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) return

        lifecycleScope.launch(dispatchWrapper.main()) { processSignInIntent(data) }
    }

    fun onSignInResult(result: ActivityResult) {
        val resultCode = result.resultCode
        if (resultCode != Activity.RESULT_OK) return

        lifecycleScope.launch(dispatchWrapper.main()) { processSignInIntent(result.data) }
    }

    fun launchSignIn(launcher: ActivityResultLauncher<Intent>? = null) {
        // With a launcher, the result goes to whatever callback registered it. That callback is
        // expected to call onSignInResult.
        if (launcher != null) {
            val signInIntent = signInClient.signInIntent
            launcher.launch(signInIntent)
            return
        }

        @Suppress("DEPRECATION")
        val intent = signInClient.signInIntent
        activity.startActivityForResult(intent, requestCode)
    }
}
