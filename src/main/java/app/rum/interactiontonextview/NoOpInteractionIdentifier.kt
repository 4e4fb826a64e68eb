package app.rum.interactiontonextview

/**
 * An [InteractionIdentifier] that never matches any interaction context.
 */
internal class NoOpInteractionIdentifier : InteractionIdentifier {
    /**
     * Returning false for every context means no previous interaction is ever linked to the
     * current view.
     */
    override fun matches(context: PreviousViewInteractionContext): Boolean {
        return false
    }
}
