/*
 * Marks one substring of a spannable text with a span, changing that same text in place.
 */
package spans

import android.text.SpannableString
import android.text.Spanned

/** Puts spans over a given part of a text. */
object SpanHelper {
    /**
     * Sets [span] over the first occurrence of [part] in [text] and returns the same text; when
     * [part] is empty or absent the text is returned unchanged.
     */
    fun applySpan(text: SpannableString, part: String, span: Any): SpannableString {
        val start = text.indexOf(part)
        // indexOf of an empty part returns 0, so the emptiness test is what stops a zero-length
        // span at the start.
        if (part.isNotEmpty() && start >= 0) {
            text.setSpan(span, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
