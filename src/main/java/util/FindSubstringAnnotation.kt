package util

import app.util.findRange

/** The first occurrence of [part] in this text as first..end (end exclusive), or null when it does not occur. */
fun String.findSubstringAnnotation(part: String): IntRange? = findRange(this, part, ignoreCase = false)
