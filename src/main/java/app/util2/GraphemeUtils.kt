/*
 * Counts and truncates strings by user-perceived characters, using ICU break iteration in the
 * default locale, so a combined emoji or accented letter counts once.
 */
package app.util2

import android.icu.text.BreakIterator
import java.util.Locale

fun String.countGraphemes(): Int = BreakIterator
    .getCharacterInstance(Locale.getDefault())
    .run {
        setText(this@countGraphemes)
        var count = 0
        while (next() != BreakIterator.DONE) {
            count++
        }
        count
    }

fun String.truncateGraphemes(maxCount: Int): String = BreakIterator
    .getCharacterInstance(Locale.getDefault())
    .run {
        setText(this@truncateGraphemes)
        var count = 0
        var lastIndex = first()
        while (next() != BreakIterator.DONE) {
            // The check runs after next(), so lastIndex stops at the end of the maxCount-th
            // grapheme. A maxCount of 0 returns an empty string.
            if (count >= maxCount) break
            count++
            lastIndex = current()
        }
        substring(0, lastIndex)
    }
