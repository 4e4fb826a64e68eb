/*
 * Assembles a plain-text debug report from build fields, stored settings, the user's e-mail, the
 * current analytics session and three Firebase identifiers. buildDebugInfo awaits the Firebase
 * values one after another, then fills them and the other values into a fixed template.
 */
package app.debug

import android.os.Build
import app.core.SettingsStore
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.dorvodex.android.analytics.AnalyticsSession
import kotlinx.coroutines.tasks.await

class DebugInfoBuilder(
  private val appPreferences: SettingsStore,
  private val getEmailAddressUseCase: GetUserUseCase,
  private val firebaseInstallations: FirebaseInstallations,
  private val firebaseMessaging: FirebaseMessaging,
) {
  suspend fun buildDebugInfo(): String {
    // Each Firebase lookup sits in runCatching, so a failing task yields null instead of aborting
    // the report; getToken(false) does not force a token refresh.
    val firebaseInstallationToken =
      runCatching {
        // A null result from await, or a null token on it, also becomes null here.
        firebaseInstallations.getToken(false).await()?.token
      }.getOrNull()

    val firebaseInstallationId =
      runCatching {
        firebaseInstallations.id.await()
      }.getOrNull()

    val firebaseMessagingToken =
      runCatching {
        firebaseMessaging.token.await()
      }.getOrNull()

    // trimIndent removes the shared leading whitespace, and each null Firebase value prints as
    // <N/A>.
    return """
            DEBUG INFO
            Application: com.example.jobboard
            Version: 5.2.0
            Platform: Android
            OS: ${Build.VERSION.SDK_INT}
            Manufacture: ${Build.MANUFACTURER}
            Model: ${Build.MODEL}
            Device: ${appPreferences.deviceId}
            User: ${appPreferences.trackingId}
            Email(account): ${getEmailAddressUseCase.getUser()}
            Session: ${AnalyticsSession.current.id}
            Firebase installation id: ${firebaseInstallationId ?: "<N/A>"}
            Firebase installation token: ${firebaseInstallationToken ?: "<N/A>"}
            FCM token: ${firebaseMessagingToken ?: "<N/A>"}
    """.trimIndent()
  }
}
