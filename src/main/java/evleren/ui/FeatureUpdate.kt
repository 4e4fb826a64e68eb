/*
 * Sealed type for feature flag state; its one case carries whether the matches tab shows and
 * whether it is shown first.
 */
package evleren.ui

sealed class FeatureUpdate {
    data class UpdateFeatures(
        val canShowMatchesTab: Boolean,
        val canShowMatchesFirst: Boolean,
    ) : FeatureUpdate()
}
