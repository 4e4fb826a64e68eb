/*
 * The label names the clip, and the value is the text that is copied.
 */
package app.jobs

/** Puts plain text on the device clipboard. */
interface ClipboardCopier {
    fun copyToClipboard(label: String, value: String)
}
