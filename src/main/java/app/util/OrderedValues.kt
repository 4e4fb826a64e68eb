package app.util

/**
 * Values of a Dagger map keyed by Int, in ascending key order, so the key sets the order in which
 * the values are used.
 */
fun <T> orderedValues(map: Map<Int, T>): List<T> = map.toSortedMap().values.toList()
