/*
 * Attaches one analytics tracker to the in-app messaging service as its message, impression and
 * action listener while a lifecycle owner is resumed, and detaches it again on pause. The observer
 * acts only once it is added to a lifecycle.
 */
package app.snackbar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.inapp.InAppAnalyticsTracker
import app.inappmessaging.InAppMessaging

class InAppMessageLifecycleObserver(
    private val firebaseInAppListener: InAppAnalyticsTracker,
    private val inAppMessaging: InAppMessaging
    ) :
    LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only resume and pause act; every other lifecycle event is ignored.
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                inAppMessaging.addMessageListener(firebaseInAppListener)
                inAppMessaging.addImpressionListener(firebaseInAppListener)
                inAppMessaging.addActionListener(firebaseInAppListener)
            }
            Lifecycle.Event.ON_PAUSE -> {
                inAppMessaging.removeMessageListener(firebaseInAppListener)
                inAppMessaging.removeImpressionListener(firebaseInAppListener)
                inAppMessaging.removeActionListener(firebaseInAppListener)
            }
            else -> {
            }
        }
    }
}
