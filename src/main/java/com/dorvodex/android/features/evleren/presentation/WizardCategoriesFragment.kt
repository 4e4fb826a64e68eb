/*
 * Shows the wizard's category step as a Compose screen inside a fragment. It also turns the view
 * model's one-off navigation events into navigation. The view model supplies the rendered state
 * and an event flow. handleAction maps each event to either popping the parent back stack or
 * opening the search activity.
 */
package com.dorvodex.android.features.evleren.presentation

import theme.appTheme
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.evleren.view.WizardSelectCategory as wizardSelectCategory
import app.ixnono.LocationWizardViewModel
import app.ixnono.ResultsNavEvent
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.Screen
import effects.observeEffects

@AndroidEntryPoint
class WizardCategoriesFragment : Hilt_WizardCategoriesFragment() {

    companion object {

        /**
         * Builds the argument bundle that WizardLocationFragment.showCategories passes when it
         * swaps this fragment in, with the location stored under the WIZARD_USER_LOCATION key.
         */
        fun createArguments(location: String): Bundle {
            return Bundle().apply { putString("WIZARD_USER_LOCATION", location) }
        }
    }

    /**
     * Scoped to this fragment by viewModels and resolved on the first read of viewModel, which
     * happens inside setContent.
     */
    private val viewModelLazy = viewModels<LocationWizardViewModel>()
    private val viewModel: LocationWizardViewModel
        get() = viewModelLazy.value

    private fun handleAction(action: ResultsNavEvent) {
        when (action) {
            ResultsNavEvent.GoBack -> parentFragmentManager.popBackStack()
            is ResultsNavEvent.GoToSearch -> {
                startActivity(
                    SearchActivity.createScreenIntent(
                        context = requireContext(),
                        sourceScreen = Screen.Container
                    )
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle, so a view recreated from the
            // back stack gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {
                appTheme {
                    observeEffects(lifecycle = viewLifecycleOwner.lifecycle, flow = viewModel.events, onNavEvent = ::handleAction)

                    wizardSelectCategory(state = viewModel.viewState)
                }
            }
        }
    }
}
