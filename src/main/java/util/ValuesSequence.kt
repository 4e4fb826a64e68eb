package util

/**
 * Values of a Dagger map as a sequence, in the map's own iteration order.
 */
fun <K, V> valuesSequence(map: Map<K, V>): Sequence<V> = map.values.asSequence()
