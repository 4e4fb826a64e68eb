package app.util

/** The index range of the first occurrence of [part] in [text], or null when it does not occur (or is empty). */
fun findRange(text: String, part: String, ignoreCase: Boolean): IntRange? {
    val start = text.indexOf(part, ignoreCase = ignoreCase)
    return if (start < 0 || part.isEmpty()) null else start until start + part.length
}
