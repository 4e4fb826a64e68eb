/*
 * Bundles location options, current selections, a text-change callback and an optional error
 * string id, where null means none.
 */
package onboarding.profile.screen

import app.onboarding.model.LocationSelection

data class LocationPreferenceViewState(
  val locationSelectionItems: Set<LocationSelection>,
  val selectedLocation: Set<LocationSelection.SelectedLocation>,
  val onLocationTextChange: (String) -> Unit,
  val errorMessageResId: Int? =
    null,
)
