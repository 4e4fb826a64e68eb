/*
 * Defines the closed set of authentication navigation events: sign-in and sign-up for a screen
 * with a browser-auth flag, dismissal, cancellation, retry, opening a URI, saving credentials and
 * toggling waiting for auth.
 */
package app.navigation.events

import android.net.Uri
import com.dorvodex.android.ng.domain.Screen

sealed class AuthNavigationEvent {

    data class SignIn(val screen: Screen, val isBrowserAuth: Boolean) : AuthNavigationEvent()

    data class SignUp(val screen: Screen, val isBrowserAuth: Boolean) : AuthNavigationEvent()

    object Dismissed : AuthNavigationEvent()

    object Cancelled : AuthNavigationEvent()

    object Retry : AuthNavigationEvent()

    data class OpenUri(val uri: Uri) : AuthNavigationEvent()

    data class SaveCredentials(val email: String, val password: String) : AuthNavigationEvent()

    data class ShouldWaitForAuth(val shouldWait: Boolean) : AuthNavigationEvent()
}
