/*
 * Sends screen views to the Firebase and Hubble trackers and can optionally fire a session event.
 * Activity and Fragment extensions pass their own runtime class. The top-level functions forward
 * to the object, and the screen-only overload passes no class.
 */
package com.dorvodex.android.analytics.behaviour

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.HubbleTracker
import com.dorvodex.android.ng.application.JoraApplication
import com.dorvodex.android.ng.domain.Screen

@Suppress("UNUSED")
object ScreenViewTracking {
    /**
     * Both trackers are read from JoraApplication.instance on first use, so that instance must
     * exist before the first screen view is tracked.
     */
    private val hubbleTracker: HubbleTracker by lazy { JoraApplication.instance.hubbleTracker }
    private val firebaseTracker: FirebaseTracker by lazy { JoraApplication.instance.firebaseTracker }

    fun trackScreenView(screenClass: Class<*>?, screen: Screen, tracksSession: Boolean = false) {
        // Screen.Container reaches neither tracker, but the session event below still fires when
        // tracksSession is true.
        if (screen != Screen.Container) {
            firebaseTracker.trackScreenView(screenClass?.simpleName, screen)
            hubbleTracker.trackPageView(screen)
        }

        if (tracksSession) {
            Analytica.SessionEvent().track()
        }
    }

    fun Activity.trackScreenView(screen: Screen, tracksSession: Boolean = false) {
        trackScreenView(javaClass, screen, tracksSession)
    }

    fun Fragment.trackScreenView(screen: Screen, tracksSession: Boolean = false) {
        trackScreenView(javaClass, screen, tracksSession)
    }
}

fun trackScreenView(screenClass: Class<*>, screen: Screen, tracksSession: Boolean = false) {
    ScreenViewTracking.trackScreenView(screenClass, screen, tracksSession)
}

fun trackScreenView(screen: Screen, tracksSession: Boolean = false) {
    ScreenViewTracking.trackScreenView(null as Class<*>?, screen, tracksSession)
}
