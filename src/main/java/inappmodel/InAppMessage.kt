package inappmodel

/** Which campaign a shown in-app message belongs to. */
data class InAppMessageIdentity(val messageId: String?)

/** The message's category, as the campaign names it. */
data class InAppMessageCategory(val value: String?)

/** What a message shows; its button carries an id. */
data class InAppMessageContent(val buttonId: String?)

/** An in-app message shown over the app's screens. */
abstract class InAppMessage(val identity: InAppMessageIdentity?)

/** A message shown when an event triggers its campaign. */
class TriggeredInAppMessage(
    identity: InAppMessageIdentity?,
    val content: InAppMessageContent?,
    val category: InAppMessageCategory,
) : InAppMessage(identity)

/** A message shown as a modal dialog. */
class ModalInAppMessage(
    identity: InAppMessageIdentity?,
    val content: InAppMessageContent?,
    val category: InAppMessageCategory,
) : InAppMessage(identity)

/** A message that slides up from the bottom of the screen. */
class SlideUpInAppMessage(
    identity: InAppMessageIdentity?,
    val content: InAppMessageContent?,
    val category: InAppMessageCategory,
) : InAppMessage(identity)

/** An action a message offers, e.g. its button. */
data class InAppMessageAction(val actionId: String?)
