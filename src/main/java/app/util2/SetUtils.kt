/*
 * Flips membership: removes the element if present, otherwise adds it.
 */
package app.util2

inline fun <reified T> MutableSet<T>.toggle(element: T) {
    if (contains(element)) {
        remove(element)
    } else {
        add(element)
    }
}
