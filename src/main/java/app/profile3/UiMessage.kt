/*
 * The UI tells the kinds apart by subclass. The two text kinds carry ready text, while
 * MessageResource carries a resource id that must be resolved before it is shown.
 */
package app.profile3

import androidx.annotation.StringRes

/**
 * A message for the resume upload UI: plain text (the file name while it uploads), the text the
 * server returned after parsing, or a string resource for a failure.
 */
sealed class UiMessage {
    data class MessageText(val text: String) : UiMessage()

    data class ProcessingMessage(val text: String) : UiMessage()

    data class MessageResource(@StringRes val messageStringId: Int) : UiMessage()
}
