/*
 * Shows the wizard's location step as a Compose screen and reacts to its view model's navigation
 * events. Moving on replaces this fragment in evleren_container with WizardCategoriesFragment and
 * adds that change to the back stack. Skipping pops the stack. Finishing opens the country
 * selector, whose result makes the view model observe popular keywords.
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
import com.dorvodex.android.R
import dagger.hilt.android.AndroidEntryPoint
import app.evleren.view.WizardFillLocation as wizardFillLocation
import app.ixnono.LocationSearchViewModel
import app.ixnono.WizardNavEvent
import com.dorvodex.android.features.countryselector.presentation.CountrySelectorActivity
import effects.observeEffects
import keyboard.hideKeyboard

@AndroidEntryPoint
class WizardLocationFragment : Hilt_WizardLocationFragment() {

    /**
     * Registered as a field initializer, so the launcher exists before the fragment starts, as the
     * Activity Result API requires. The callback runs for every result, null included.
     */
    private val countryLauncher = registerForActivityResult(CountrySelectorActivity.FilterByContract()) { result ->
        onCountrySelected(result)
    }

    private fun onCountrySelected(result: String?) {
        viewModel.observePopularKeywords()
    }

    private val viewModelLazy = viewModels<LocationSearchViewModel>()
    private val viewModel: LocationSearchViewModel
        get() = viewModelLazy.value

    private fun handleAction(action: WizardNavEvent) {
        when (action) {
            is WizardNavEvent.NavigateToNextStep -> showCategories(action.location)
            WizardNavEvent.Skip -> parentFragmentManager.popBackStack()
            WizardNavEvent.Finish -> countryLauncher.launch(CountrySelectorActivity.FilterByContract.FilterBy.DIRECT_MARKET_SITES)
        }
    }

    private fun showCategories(location: String) {
        hideKeyboard(requireActivity())

        // Reuses this fragment's tag as both the new fragment's tag and the back stack entry name,
        // so popping that entry brings this location step back.
        val key = tag

        parentFragmentManager.beginTransaction()
            .replace(R.id.evleren_container, WizardCategoriesFragment::class.java, WizardCategoriesFragment.createArguments(location = location), key)
            .addToBackStack(key)
            .commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the view rather than the fragment, so returning from
            // the categories step rebuilds the screen.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {
                appTheme {
                    observeEffects(lifecycle = viewLifecycleOwner.lifecycle, flow = viewModel.events, onNavEvent = ::handleAction)

                    wizardFillLocation(state = viewModel.viewState)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the keyboard whenever the view is torn down, whether by replacement or by a pop.
        // The fragment is still attached here, so requireActivity does not throw.
        hideKeyboard(requireActivity())
    }
}
