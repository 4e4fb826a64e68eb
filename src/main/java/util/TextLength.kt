package util

/**
 * The number of characters a person sees in the text: code points, so an emoji or other
 * character outside the basic plane counts once rather than as two UTF-16 units.
 */
fun String.textLength(): Int = codePointCount(0, length)
