package lists

/** Most-recently-used ordering for a BoundedList. */
object LruPrepender {
    /** The value first, an equal earlier entry dropped, the oldest entries cut beyond max. */
    fun <T> prependLru(items: List<T>, value: T, max: Int): List<T> =
        (listOf(value) + items.filter { it != value }).take(max)
}
