/*
 * Groups callbacks for tapping reset and for confirming or cancelling the reset.
 */
package app.evleren.view

data class CommonState(
        val resetConfirmed: () -> Unit,
        val resetCancelled: () -> Unit,
        val resetTapped: () -> Unit
)
