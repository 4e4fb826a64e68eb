/*
 * Backs a category wizard for a location passed in through the saved state, with the mapper
 * building every view state, including per-category selection toggles. applyLocationSelection
 * saves the selected category keys for a location and tracks them, or shows a no-selection state
 * when none is picked. Back and search actions are sent as ResultsNavEvent values on a shared
 * flow.
 */
package app.ixnono

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobmatch.LocalJobMatchSaver
import app.jobmatch.EvleRenProvider
import app.evleren.view.CategoryViewState
import app.mapper.LocationWizardMapper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import evleren.analytics.EvleRenCategoriesTracker

@Suppress("TooManyFunctions")
class LocationWizardViewModel(
    private val mapper: LocationWizardMapper,
    private val savedStateHandle: SavedStateHandle,
    private val updateSelections: LocalJobMatchSaver,
    private val analyticsHandler: EvleRenCategoriesTracker,
    fetchCategories: EvleRenProvider,
) : ViewModel() {
    /**
     * Initializers and init run top to bottom, so this initial state is replaced by the loading
     * state as soon as construction reaches init.
     */
    private val state =
        mutableStateOf(
            createInitialState(),
        )
    var events =
        MutableSharedFlow<ResultsNavEvent>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
        private set
    val categories = fetchCategories.getEvleRen()

    val viewState: CategoryViewState
        get() = state.value

    init {
        setState(mapper.loadingState(this))
    }

    private fun createInitialState(): CategoryViewState {
        // A missing location makes construction fail with IllegalArgumentException.
        val userLocation = savedStateHandle.get<String>("WIZARD_USER_LOCATION") ?: throw IllegalArgumentException("Location must not be empty")
        return mapper.initialState(this, userLocation)
    }

    private fun setState(value: CategoryViewState) {
        state.value = value
    }

    fun reloadState() {
        setState(mapper.loadingState(this))
    }

    fun applyLocationSelection(location: String) {
        val currentState = state.value
        // For example, if only the first and third categories are selected, their two category
        // keys are saved; with none selected, nothing is saved.
        val categories = currentState.categories.filter { it.isSelected }
        val categoriesKeys = categories.map { it.category }
        if (categoriesKeys.isEmpty()) {
            setState(mapper.noSelectionState(this))
        } else {
            viewModelScope.launch {
                // Tracking happens only after the save returns, and the view state is not changed
                // on this path.
                updateSelections.saveMatches(location, categoriesKeys)
                analyticsHandler.trackCategoriesSelected(categoriesKeys)
            }
        }
    }

    fun onBackPressed() {
        events.tryEmit(ResultsNavEvent.GoBack)
    }

    fun onSearchClicked() {
        viewModelScope.launch {
            // Tracked before the event is emitted; unlike onBackPressed, the emit runs inside a
            // coroutine.
            analyticsHandler.trackCantFindClicked()
            events.tryEmit(ResultsNavEvent.GoToSearch)
        }
    }

    fun onCategorySelected(
        index: Int,
        isSelected: Boolean,
    ) {
        setState(mapper.categorySelectedState(this, index, isSelected))
    }
}
