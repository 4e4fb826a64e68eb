/*
 * Finds a substring and returns where it sits as an IntRange.
 */
package app.util

/** The first occurrence of [part] in [text] as first..end, end exclusive (an empty part gives first == last), or null when it does not occur. */
fun findRange(text: String, part: String, ignoreCase: Boolean): IntRange? {
    val start = text.indexOf(part, ignoreCase = ignoreCase)
    // For example, "hello world" with part "world" gives start 6 and range 6..11, where 11 is one
    // past the last character.
    return if (start < 0) null else start..start + part.length
}
