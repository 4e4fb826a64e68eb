/*
 * Holds location input text, hint, loading suggestions and callbacks for editing, picking a match
 * and going back.
 */
package app.evleren.view

import app.location.LocationAction

data class LocationViewState(
        val value: String,
        val hint: String,
        val location: Int,
        val isLoadingSuggestions: Boolean,
        val suggestions: List<LocationAction>,
        val onChangeLocation: (() -> Unit)?,
        val onValueChanged: (String) -> Unit,
        val onValueSelected: (LocationAction.Match) -> Unit,
        val onGoBack: () -> Unit
)
