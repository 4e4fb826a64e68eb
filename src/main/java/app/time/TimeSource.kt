/*
 * Defines a source of time marks and a monotonic implementation whose marks wrap a raw Long
 * reading from NanoClock.instance. Elapsed time, shifting a mark and the difference between marks
 * are all computed by NanoClock from those readings.
 */
package app.time

public interface TimeSource {
    /**
     * Captures and remembers a specific instant in time.
     */
    public fun markNow(): TimeMark

    /**
     * Time source whose readings come from [NanoClock].
     */
    public object MonotonicTimeSource : TimeSource {
        override fun markNow(): TimeMark = ValueTimeMark(reading())

        public fun reading(): Long = NanoClock.instance.read()

        override fun toString(): String = NanoClock.instance.toString()

        @JvmInline
        internal value class ValueTimeMark(private val reading: Long) : ComparableTimeMark {

            override fun elapsedNow(): Duration = NanoClock.instance.elapsedFrom(reading)

            override fun plus(duration: Duration): TimeMark = ValueTimeMark(plusReading(duration))

            // Only marks from this source carry a reading that can be compared, so any other
            // ComparableTimeMark throws instead of producing a difference.
            override fun minus(other: ComparableTimeMark): Duration {
                if (other !is ValueTimeMark) {
                    throw IllegalArgumentException("Subtracting or comparing time marks from different time sources is not possible: $this and $other")
                }
                return minusReading(other)
            }

            fun minusReading(other: ValueTimeMark): Duration = NanoClock.instance.minus(reading, other.reading)

            fun plusReading(duration: Duration): Long = NanoClock.instance.plus(reading, duration)
        }

    }

}
