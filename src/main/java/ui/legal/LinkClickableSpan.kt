/*
 * A clickable span that runs a callback when tapped and draws its text without the default link
 * underline.
 */
package ui.legal

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class LinkClickableSpan(
    private val onLinkClicked: () -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onLinkClicked()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // super sets the link colour and underline first; only the underline is then turned off.
        ds.isUnderlineText = false
    }
}
