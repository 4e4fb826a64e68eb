/*
 * Forwards in-app message impression, dismissal and action-click events to an InAppMessageTracker,
 * flattening each message into plain strings. The two private helpers read the button id and
 * category from whichever of the three handled message subtypes is passed. Every missing value,
 * such as the message identity, content, category value or action id, becomes an empty string. As
 * a result, the tracker is never passed null.
 */
package app.inapp

import analytics.InAppMessageTracker
import inappmessaging.InAppMessageActionListener
import inappmessaging.InAppMessageImpressionListener
import inappmessaging.InAppMessageListener
import inappmodel.InAppMessage
import inappmodel.InAppMessageAction
import inappmodel.ModalInAppMessage
import inappmodel.SlideUpInAppMessage
import inappmodel.TriggeredInAppMessage

class InAppAnalyticsTracker(
    private val inAppAnalyticsHandler: InAppMessageTracker,
) : InAppMessageListener, InAppMessageImpressionListener, InAppMessageActionListener {
    /**
     * Any other message subtype returns "" at once; a handled subtype with null content or a null
     * button id also yields "" through the trailing elvis.
     */
    private fun getButtonId(inAppMessage: InAppMessage): String {
        return when (inAppMessage) {
            is TriggeredInAppMessage -> inAppMessage.content?.buttonId
            is ModalInAppMessage -> inAppMessage.content?.buttonId
            is SlideUpInAppMessage -> inAppMessage.content?.buttonId
            else -> return ""
        } ?: ""
    }

    /**
     * Uses the same subtype dispatch as getButtonId; unknown subtypes and a null category value
     * both give "".
     */
    private fun getMessageCategory(inAppMessage: InAppMessage): String {
        return when (inAppMessage) {
            is TriggeredInAppMessage -> inAppMessage.category.value
            is ModalInAppMessage -> inAppMessage.category.value
            is SlideUpInAppMessage -> inAppMessage.category.value
            else -> return ""
        } ?: ""
    }

    override fun onMessageImpression(inAppMessage: InAppMessage) {
        val messageId = inAppMessage.identity?.messageId ?: ""
        val messageCategory = getMessageCategory(inAppMessage)
        val buttonId = getButtonId(inAppMessage)

        inAppAnalyticsHandler.trackImpression(messageId, messageCategory, buttonId)
    }

    override fun onMessageDismissed(inAppMessage: InAppMessage) {
        val messageId = inAppMessage.identity?.messageId ?: ""
        val messageCategory = getMessageCategory(inAppMessage)
        val buttonId = getButtonId(inAppMessage)

        inAppAnalyticsHandler.trackDismiss(messageId, messageCategory, buttonId)
    }

    override fun onMessageActionClicked(
        inAppMessage: InAppMessage,
        action: InAppMessageAction
    ) {
        val messageId = inAppMessage.identity?.messageId ?: ""
        // Clicks also report which action was chosen, sent as "" when the action has no id.
        val actionId = action.actionId ?: ""
        val messageCategory = getMessageCategory(inAppMessage)
        val buttonId = getButtonId(inAppMessage)

        inAppAnalyticsHandler.trackClick(messageId, actionId, messageCategory, buttonId)
    }
}
