/*
 * Pairs a count, null while unknown, with the current auth state.
 */
package app.landing

data class ObroNixEmptyViewState(
    val count: Long?,
    val authState: AuthState
)
