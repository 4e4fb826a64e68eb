/*
 * Keeps an insertion-ordered immutable set as a persistent map from each element to a LinkNode
 * that holds its neighbouring keys, plus the first and last keys. add and remove never change the
 * receiver; they return a new set whose map has the affected nodes replaced, and the iterator is
 * built from first and that map.
 */
package app.collections

import collectionbase.AbstractPersistentCollection
import immutable.PersistentSet
import immutablecommon.NullMarker
import immutablemap.PersistentMap

class PersistentLinkedSet<E>(
    private val first: Any?,
    private val last: Any?,
    private val elements: PersistentMap<Any?, LinkNode>
) : AbstractPersistentCollection<E>(), PersistentSet<E> {

    override val size: Int get() = elements.size

    override fun iterator(): Iterator<E> = SetIterator(first, elements)

    override operator fun contains(element: E): Boolean = elements.containsKey(element)

    /**
     * An element that is already present returns this unchanged, so it keeps its original
     * position. Otherwise the old last node is relinked to point at the new element, and the new
     * node records last as its previous.
     */
    override fun add(element: E): PersistentSet<E> = when {
        elements.containsKey(element) -> this
        isEmpty() -> {
            val newElements = elements.put(element, LinkNode())
            PersistentLinkedSet(element, element, newElements)
        }

        else -> {
            val lastNode = elements[last]!!
            val newElements = elements.put(
                key = last, value = lastNode.withNext(element)
            ).put(
                key = element, value = LinkNode(last)
            )

            PersistentLinkedSet(first, element, newElements)
        }
    }

    /**
     * The removed element's neighbours are linked to each other. If it had no previous, its next
     * becomes first; if it had no next, its previous becomes last.
     */
    override fun remove(element: E): PersistentSet<E> {
        val node = elements[element] ?: return this
        var newElements = elements.remove(element)
        if (node.hasPrevious()) {
            val previousNode = newElements[node.previous]!!

            newElements = newElements.put(
                key = node.previous, value = previousNode.withNext(node.next)
            )
        }

        if (node.hasNext()) {
            val nextNode = newElements[node.next]!!

            newElements = newElements.put(
                key = node.next, value = nextNode.withPrevious(node.previous)
            )
        }

        val newFirst = if (node.hasPrevious()) first else node.next
        val newLast = if (node.hasNext()) last else node.previous

        return PersistentLinkedSet(newFirst, newLast, newElements)
    }

    companion object {
        /**
         * This one empty instance is shared, with NullMarker at both ends; empty() can cast it to
         * any element type because it holds no elements.
         */
        private val EMPTY = PersistentLinkedSet<Any?>(
            first = NullMarker,
            last = NullMarker,
            elements = PersistentMap.empty()
        )

        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): PersistentSet<E> = EMPTY as PersistentSet<E>
    }
}
