package app.rum.interactiontonextview

import app.rum.model.ActionEvent

/**
 * Holds information about the last interaction of the previous view so it can be connected to the
 * current view as an interaction-to-next-view entrypoint.
 *
 * @param actionType The type of the last interaction that occurred in the previous view.
 * @param eventCreatedAtNanos The nanoTime at which the last interaction event was created.
 * @param currentViewCreationTimestamp The creation timestamp of the current view, if any.
 */
internal class PreviousViewInteractionContext(
    private val actionType: ActionEvent.ActionType,
    val eventCreatedAtNanos: Long,
    val currentViewCreationTimestamp: Long?,
) {
    /**
     * Equality compares all three fields, including the private action type, so two contexts
     * differ when only the action type differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreviousViewInteractionContext) return false

        if (actionType != other.actionType) return false
        if (eventCreatedAtNanos != other.eventCreatedAtNanos) return false
        return currentViewCreationTimestamp == other.currentViewCreationTimestamp
    }

    override fun hashCode(): Int {
        var result = actionType.hashCode()
        result = 31 * result + eventCreatedAtNanos.hashCode()
        // A null view timestamp hashes to 0, keeping the hash consistent with equals for contexts
        // whose view has no creation time yet.
        result = 31 * result + (currentViewCreationTimestamp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The printed name differs from the class name, so log searches should use this text
        // rather than the class name.
        return "PreviousViewLastInteractionContext(actionType=$actionType, " +
            "eventCreatedAtNanos=$eventCreatedAtNanos, " +
            "currentViewCreationTimestamp=$currentViewCreationTimestamp)"
    }
}
