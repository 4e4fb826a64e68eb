/*
 * Three single-method callback interfaces, one for each message event; each receives the message
 * concerned, and the action listener also receives the clicked action.
 */
package inappmessaging

import inappmodel.InAppMessage
import inappmodel.InAppMessageAction

/** Hears when a shown message is dismissed. */
interface InAppMessageListener {
    fun onMessageDismissed(inAppMessage: InAppMessage)
}

/** Hears when a message is shown. */
interface InAppMessageImpressionListener {
    fun onMessageImpression(inAppMessage: InAppMessage)
}

/** Hears when one of a message's actions is clicked. */
interface InAppMessageActionListener {
    fun onMessageActionClicked(inAppMessage: InAppMessage, action: InAppMessageAction)
}
