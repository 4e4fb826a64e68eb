/*
 * Navigation events LocationWizardViewModel sends for search and back presses.
 */
package app.ixnono

sealed class ResultsNavEvent {
    data object GoToSearch : ResultsNavEvent()
    data object GoBack : ResultsNavEvent()
}
