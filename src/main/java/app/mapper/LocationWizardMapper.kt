/*
 * initialState starts the step with an empty list. loadingState fills it with one unselected
 * filter per view-model category, and categorySelectedState sets one entry's selection. Every
 * state after the first copies viewModel.viewState, so that must already hold the previous state.
 * onSelectAll reads the list at tap time and selects each index through the view model, so it does
 * nothing while the list is empty.
 */
package app.mapper

import app.evleren.view.CategoryViewState
import app.evleren.view.FilterViewState
import app.ixnono.LocationWizardViewModel

/**
 * Builds the category step's view state; every callback goes to the given view model, and each
 * state after the first is a copy of the view model's current one.
 */
class LocationWizardMapper {
    /** No categories yet; continuing saves the selection for the given location. */
    fun initialState(viewModel: LocationWizardViewModel, userLocation: String): CategoryViewState =
        CategoryViewState(
            categories = emptyList(),
            hasError = false,
            onSelectAll = { viewModel.viewState.categories.indices.forEach { viewModel.onCategorySelected(it, true) } },
            onContinue = { viewModel.applyLocationSelection(userLocation) },
            onNoMatch = viewModel::onSearchClicked,
            onGoBack = viewModel::onBackPressed,
        )

    /** The site's categories, none selected. */
    fun loadingState(viewModel: LocationWizardViewModel): CategoryViewState =
        viewModel.viewState.copy(
            categories = viewModel.categories.mapIndexed { index, category ->
                FilterViewState(category, false) { viewModel.onCategorySelected(index, it) }
            },
            hasError = false,
        )

    /**
     * The error flag stays set until a loading or selection state copies the state with hasError =
     * false.
     */
    fun noSelectionState(viewModel: LocationWizardViewModel): CategoryViewState =
        viewModel.viewState.copy(hasError = true)

    /**
     * The view state is matched by position: with three categories, index 2 changes only the
     * third, while an index out of range changes nothing and only clears the error flag.
     */
    fun categorySelectedState(viewModel: LocationWizardViewModel, index: Int, isSelected: Boolean): CategoryViewState =
        viewModel.viewState.copy(
            categories = viewModel.viewState.categories.mapIndexed { i, filter ->
                if (i == index) filter.copy(isSelected = isSelected) else filter
            },
            hasError = false,
        )
}
