package util

import app.util.findRange

/** The index range of the first occurrence of [part] in this text, or null when it does not occur. */
fun String.findSubstringAnnotation(part: String): IntRange? = findRange(this, part, ignoreCase = false)
