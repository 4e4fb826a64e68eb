/*
 * Sent by SavedQueryViewModel: Found for a non-null request, NotFound for null.
 */
package app.ixnono

sealed class SavedQueryResult {
    object Found : SavedQueryResult()
    object NotFound : SavedQueryResult()
}
