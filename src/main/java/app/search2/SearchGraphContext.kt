/*
 * Groups the activity, fragment manager, lifecycle, browser launcher, Facebook and Google sign-in
 * handlers, a java.time Clock and an analytics tracker into one immutable value, so they can be
 * passed around together.
 */
package app.search2

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.analytics.UserAnalyticsTracker
import app.dorvodex.auth.FacebookSignInHandler
import app.dorvodex.auth.GoogleSignInHandler
import app.browser2.BrowserLauncher
import java.time.Clock

data class SearchGraphContext(
    val activity: Activity,
    val parentFragmentManager: FragmentManager,
    val chromeTabManager: BrowserLauncher,
    val facebookAuthProvider: FacebookSignInHandler,
    val googleAuthProvider: GoogleSignInHandler,
    val lifecycle: Lifecycle,
    val clock: Clock,
    val userAnalyticsHandler: UserAnalyticsTracker
)
