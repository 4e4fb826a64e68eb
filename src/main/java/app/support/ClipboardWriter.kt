/*
 * Copies a labelled plain-text value to the system clipboard, using the clipboard service looked
 * up once when the object is built.
 */
package app.support

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.jobs.ClipboardCopier

class ClipboardWriter(
    private val appContext: Context,
) : ClipboardCopier {
    private val clipboardManager = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

    override fun copyToClipboard(label: String, value: String) {
        val clip = ClipData.newPlainText(label, value)
        // If the lookup found no ClipboardManager, this copy does nothing and raises no error.
        clipboardManager?.setPrimaryClip(clip)
    }
}
