package onboarding.profile.screen

internal data class LocationPreferenceViewState(
  val locationSelectionItems: Set<Any>,
  val selectedLocation: Set<Any>,
  val onLocationTextChange: Function1<Any, Unit>,
  val errorMessageResId: Int? =
    null,
)
