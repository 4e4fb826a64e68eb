package app.time

internal object DurationMath {

    // (x - 1) or 1 == Long.MAX_VALUE holds only for Long.MAX_VALUE and Long.MIN_VALUE, the saturated (infinite) values
    fun plus(duration: Long, unit: DurationUnit, value: Duration): Long {
        val valueDurationValue = value.toLong(unit)

        // The reading is already saturated, so it stays infinite whatever is added; only the
        // opposite infinity is rejected.
        if ((duration - 1).or(1) == Long.MAX_VALUE) {
            return checkInfiniteSum(duration, value, valueDurationValue)
        } else if ((valueDurationValue - 1).or(1) == Long.MAX_VALUE) {
            return plusLarge(duration, unit, value)
        } else {
            val durationSum: Long = duration + valueDurationValue
            // Example: Long.MAX_VALUE - 2 plus 5 wraps to a negative sum, so Long.MAX_VALUE is
            // returned instead.
            if ((duration xor durationSum) and (valueDurationValue xor durationSum) < 0) {
                // both operands have the same sign and the sum overflowed
                return if (duration < 0) Long.MIN_VALUE else Long.MAX_VALUE
            }
            return durationSum
        }

    }

    private fun checkInfiniteSum(duration: Long, value: Duration, durationValInUnit: Long): Long {
        val thisInfinite = value.isInfinite()
        // This throws only when value is infinite with the opposite sign to the reading, for
        // example a MAX_VALUE reading plus NEG_INFINITE.
        if (thisInfinite && (duration xor durationValInUnit) < 0) {
            throw IllegalArgumentException("Summing infinities of different signs")
        }
        return duration
    }

    private fun plusLarge(duration: Long, unit: DurationUnit, value: Duration): Long {
        val halfValue: Duration = value / 2
        val halfValueLong: Long = halfValue.toLong(unit)

        if ((halfValueLong - 1).or(1) == Long.MAX_VALUE) {
            // even half of the value saturates in this unit
            return halfValueLong
        } else {
            // The rest is value minus half rather than half again, so an odd value loses nothing.
            var restValue: Duration = value - halfValue
            // Each half goes through plus again, so intermediate sums saturate instead of
            // wrapping.
            return plus(plus(duration, unit, halfValue), unit, restValue)
        }
    }

    /**
     * Difference of two readings in [unit]; an infinite [other] gives the opposite infinity.
     */
    fun minus(duration: Long, other: Long, unit: DurationUnit): Duration {
        if ((other - 1).or(1) == Long.MAX_VALUE) {
            return -infinityOf(other)
        } else {
            return minusLarge(duration, other, unit)
        }
    }

    fun minusSafe(duration: Long, other: Long, unit: DurationUnit): Duration {
        val otherLong: Long = other
        if ((otherLong - 1).or(1) == Long.MAX_VALUE) {
            // Equal infinite readings give ZERO instead of an undefined infinity minus infinity.
            return if (duration == otherLong) Duration.ZERO else -infinityOf(other)
        } else if ((duration - 1).or(1) == Long.MAX_VALUE) {
            return infinityOf(duration)
        } else {
            return minusLarge(duration, other, unit)
        }
    }

    private fun minusLarge(duration: Long, other: Long, unit: DurationUnit): Duration {
        var diff = (duration.minus((other)))
        // Subtraction overflowed: the operands had different signs and the result's sign differs
        // from duration's.
        if ((diff.xor(duration)) and (diff.xor(other).inv()) < 0) {
            if (unit < DurationUnit.MILLISECONDS) {
                // If the duration is large enough that can't be stored in `Long` as nanoseconds or
                // microseconds, perform the subtraction in millisecond units
                // without loss of precision.
                val unitsPerMs = UnitConversions.scaleFactor(1L, DurationUnit.MILLISECONDS, unit)
                // Example in nanoseconds with unitsPerMs 1_000_000: 2_500_000 minus 1_000_000
                // gives 1 ms plus a remainder of 500_000 ns.
                val durationMs = duration / unitsPerMs - other / unitsPerMs
                val remainder = (duration % unitsPerMs - other % unitsPerMs)
                return durationMs.toDuration(DurationUnit.MILLISECONDS) + remainder.toDuration(unit)
            } else {
                // The wrapped diff has the opposite sign to the true difference, so negating its
                // infinity gives the right sign.
                return -infinityOf(diff)
            }
        }
        return diff.toDuration(unit)
    }

    private fun infinityOf(value: Long): Duration {
        return if (value < 0) Duration.NEG_INFINITE else Duration.INFINITE
    }
}
