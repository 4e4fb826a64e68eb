/*
 * Wraps the Google Identity sign-in and credential-saving clients to fetch a saved password for
 * the user and to offer storing a new one. Both flows take two steps: a Task supplies a pending
 * intent, and the helper launches it through the caller's ActivityResultLauncher. For retrieval,
 * the caller must pass the resulting ActivityResult back to handleCredentialResult. The sign-in
 * client is created lazily and shared between requesting and reading the credential, while saving
 * gets a separate saving client on each call.
 */
package smartlock

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SavePasswordResult
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.identity.SignInPassword
import logging.Logger

class SmartLockHelper(private val activity: Activity) {

    private val client by lazy { createClient(activity) }

    private fun createClient(activity: Activity): SignInClient {
        return Identity.getSignInClient(activity)
    }

    fun requestCredentialHint(activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>) {
        val hintPickerConfig = BeginSignInRequest.PasswordRequestOptions.builder().setSupported(true).build()
        val req = BeginSignInRequest.builder().setPasswordRequestOptions(hintPickerConfig).build()
        // The listener is bound to the activity, so it is removed when the activity stops. No
        // failure listener is attached, so a failed request launches nothing.
        client.beginSignIn(req).addOnSuccessListener(activity) { hint -> launchSignInIntent(activityResultLauncher, hint) }
    }

    private fun launchSignInIntent(activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>, hint: BeginSignInResult) {
        val intentSender = hint.pendingIntent.intentSender
        val request = IntentSenderRequest.Builder(intentSender).build()
        activityResultLauncher.launch(request)
    }

    fun handleCredentialResult(result: ActivityResult, onSuccess: (String, String) -> Unit) {
        if (result.resultCode == Activity.RESULT_OK) {
            // This line is reached only on RESULT_OK, and a credential without a password is
            // reported with an empty string rather than null.
            val credential: SignInCredential = client.getSignInCredentialFromIntent(result.data)
            val email: String = credential.id
            val password: String = credential.password ?: ""
            onSuccess(email, password)
        } else {
            Logger.log("SmartLock failed to retrieve credentials")
        }
    }

    fun saveCredentials(
        email: String,
        password: String,
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
        onFailure: () -> Unit
    ) {
        val credential = SignInPassword(email, password)
        val request = SavePasswordRequest.builder().setSignInPassword(credential).build()
        // The save dialog appears only if the save request succeeds. On failure the caller's
        // onFailure runs, and the exception itself is not passed on.
        Identity.getCredentialSavingClient(activity)
            .savePassword(request)
            .addOnSuccessListener(activity) { saveResult -> launchSaveIntent(activityResultLauncher, saveResult) }
            .addOnFailureListener(activity) { exception -> notifyFailure(onFailure, exception) }
    }

    private fun launchSaveIntent(activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>, saveResult: SavePasswordResult) {
        val intentSender = saveResult.pendingIntent.intentSender
        val request = IntentSenderRequest.Builder(intentSender).build()
        activityResultLauncher.launch(request)
    }

    private fun notifyFailure(onFailure: () -> Unit, it: Exception) {
        onFailure()
    }
}
