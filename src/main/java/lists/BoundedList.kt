/*
 * Keeps the current list in items and, on each add, replaces it with whatever the prepend function
 * returns.
 */
package lists

/**
 * A list of at most max items; add puts a value in with the given prepend rule, which also keeps
 * the list within max.
 */
open class BoundedList<T>(
    private val max: Int,
    private val prepend: (List<T>, T, Int) -> List<T>,
) {
    open var items: List<T> = emptyList()

    fun add(value: T) {
        items = prepend(items, value, max)
    }
}
