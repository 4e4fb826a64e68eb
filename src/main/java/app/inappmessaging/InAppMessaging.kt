/*
 * Keeps a separate set for each kind of listener, and each on* method notifies only its own kind.
 * Shown messages go to impression listeners, dismissals to message listeners and action clicks to
 * action listeners. getInstance returns one shared instance, created on first use.
 */
package app.inappmessaging

import inappmessaging.InAppMessageActionListener
import inappmessaging.InAppMessageImpressionListener
import inappmessaging.InAppMessageListener
import inappmodel.InAppMessage
import inappmodel.InAppMessageAction
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's in-app messaging: the screens register their listeners while resumed, and each shown,
 * dismissed or clicked message is passed on to them.
 */
class InAppMessaging private constructor() {

    /**
     * Adding the same listener twice keeps a single copy. Iteration runs over a snapshot, so a
     * listener can remove itself during dispatch without an exception, and a listener added during
     * dispatch hears only later messages.
     */
    private val messageListeners = CopyOnWriteArraySet<InAppMessageListener>()
    private val impressionListeners = CopyOnWriteArraySet<InAppMessageImpressionListener>()
    private val actionListeners = CopyOnWriteArraySet<InAppMessageActionListener>()

    fun addMessageListener(listener: InAppMessageListener) {
        messageListeners.add(listener)
    }

    fun removeMessageListener(listener: InAppMessageListener) {
        messageListeners.remove(listener)
    }

    fun addImpressionListener(listener: InAppMessageImpressionListener) {
        impressionListeners.add(listener)
    }

    fun removeImpressionListener(listener: InAppMessageImpressionListener) {
        impressionListeners.remove(listener)
    }

    fun addActionListener(listener: InAppMessageActionListener) {
        actionListeners.add(listener)
    }

    fun removeActionListener(listener: InAppMessageActionListener) {
        actionListeners.remove(listener)
    }

    /**
     * With no impression listener registered, the message is dropped, not queued for later.
     */
    fun onMessageShown(message: InAppMessage) {
        impressionListeners.forEach { it.onMessageImpression(message) }
    }

    fun onMessageDismissed(message: InAppMessage) {
        messageListeners.forEach { it.onMessageDismissed(message) }
    }

    fun onActionClicked(message: InAppMessage, action: InAppMessageAction) {
        actionListeners.forEach { it.onMessageActionClicked(message, action) }
    }

    companion object {
        /**
         * The default lazy delegate is synchronized, so concurrent first calls still share one
         * instance.
         */
        private val shared by lazy { InAppMessaging() }

        @JvmStatic
        fun getInstance(): InAppMessaging = shared
    }
}
