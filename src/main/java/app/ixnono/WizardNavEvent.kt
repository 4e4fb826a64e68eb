/*
 * Wizard outcomes: finish, skip, or go to the next step with a location.
 */
package app.ixnono

sealed class WizardNavEvent {
    object Finish : WizardNavEvent()

    object Skip : WizardNavEvent()

    data class NavigateToNextStep(
        val location: String,
    ) : WizardNavEvent()
}
