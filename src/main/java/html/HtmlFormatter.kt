/*
 * Stateless: every format call wraps the input in a new HtmlText.
 */
package html

/**
 * Turns an HTML string into styled text, with the list handling of [HtmlText].
 */
object HtmlFormatter {
    fun format(html: String): CharSequence = HtmlText(html).toSpanned()
}
