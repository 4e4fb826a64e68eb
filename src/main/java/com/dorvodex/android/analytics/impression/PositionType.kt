/*
 * Classifies an index within a range as the first, last or middle position, and throws for an
 * index outside the range.
 */
package com.dorvodex.android.analytics.impression

enum class PositionType {
    First,
    Last,
    Middle;

    companion object {
        fun fromRangeIndex(range: IntRange, index: Int): PositionType =
            when {
                index !in range -> throw IndexOutOfBoundsException("Item index $index is out of range $range")
                // A one-element range such as 3..3 gives First, because this check runs before the
                // Last check.
                index == range.first -> First
                index == range.last -> Last
                else -> Middle
            }
    }
}
