package app.rum.interactiontonextview

import java.util.concurrent.TimeUnit

/**
 * Checks whether the time between [PreviousViewInteractionContext.eventCreatedAtNanos] and the
 * creation of the current view ([PreviousViewInteractionContext.currentViewCreationTimestamp])
 * is less than the given threshold (3000 milliseconds by default).
 */
internal class TimeBasedInteractionIdentifier(
    thresholdMillis: Long = 3_000L
) : InteractionIdentifier {
    /**
     * Stored in nanoseconds so it compares directly with nanoTime values, e.g. the default 3_000
     * ms becomes 3_000_000_000 ns.
     */
    private val thresholdNanos = TimeUnit.MILLISECONDS.toNanos(thresholdMillis)
    override fun matches(context: PreviousViewInteractionContext): Boolean {
        // Without a view creation time there is nothing to measure against, so the interaction
        // never matches.
        val viewCreationTimestamp = context.currentViewCreationTimestamp ?: return false
        // Strictly less than: a gap of exactly the threshold does not match, and a view created
        // before the event gives a negative gap, which always matches.
        return viewCreationTimestamp - context.eventCreatedAtNanos < thresholdNanos
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TimeBasedInteractionIdentifier

        // Two identifiers are equal when their nanosecond thresholds are equal, regardless of the
        // millisecond value passed in.
        return thresholdNanos == other.thresholdNanos
    }

    override fun hashCode(): Int {
        return thresholdNanos.hashCode()
    }

    companion object
}
