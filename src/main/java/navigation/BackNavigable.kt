/*
 * Two-step back-press contract between a fragment and its host.
 */
package navigation

/**
 * A fragment that can take a back press itself (a child back stack, a web view history): the host
 * asks canNavigateBack first and calls navigateBack only when it says yes.
 */
interface BackNavigable {
    fun canNavigateBack(): Boolean

    fun navigateBack()
}
