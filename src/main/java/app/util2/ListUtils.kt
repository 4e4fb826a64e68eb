/*
 * Returns the first element, or the given default when the list is empty.
 */
package app.util2

fun <T> List<T>.firstOrDefault(default: T) = if (isNotEmpty()) first() else default
